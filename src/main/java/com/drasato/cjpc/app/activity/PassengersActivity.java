/*
 * Shows a driver's passenger orders and lets the driver accept or reject them, confirm boarding,
 * arrival and cash payment, and dispatch the car. Each action posts a form request through
 * OrderResponseHandler with its own request code, with this activity as the listener.
 * onResponseSuccess switches on that code, shows a toast and, on success, calls loadOrders again
 * so the list shows the new statuses. The action methods read the shared field order, so it must
 * be set before they run. The orders list filled by the load response controls whether the head
 * bar's right button is enabled and whether the adapter shows action buttons.
 */
package com.drasato.cjpc.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.app.adapter.PassengerAdapter;
import com.drasato.cjpc.app.callback.OrderResponseHandler;
import com.drasato.cjpc.app.callback.OrderStepListener;
import com.drasato.cjpc.app.model.Order;
import com.drasato.cjpc.app.model.OrdersDto;
import com.drasato.cjpc.base.activity.RefreshListViewActivity;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.ResponseListener;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.dialog.DialogHelper;
import com.drasato.cjpc.view.widget.CustomListView;
import com.lidroid.xutils.http.RequestParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PassengersActivity extends RefreshListViewActivity
  implements View.OnClickListener, ResponseListener<BaseResponse>
{
  private static final String TAG = PassengersActivity.class.getSimpleName();
  /**
   * Holds the dialog most recently opened by showDispatchDialog.
   */
  Dialog dialog;
  private HeadBar headBar;
  private final HeadBar.onBtnClickListener headBarListener = new PassengersBarListener(this);
  /**
   * Replaced by the response list when the offset is 0 and appended to otherwise; the remark
   * checks below read it.
   */
  private List<Order> orders = new ArrayList<>();
  private PassengerAdapter orderAdapter;
  /**
   * The order targeted by receiveOrder, rejectOrder, confirmBoarding, confirmArrival and
   * confirmPayment; each of them reads its ids from here.
   */
  Order order;
  /**
   * Attached to the adapter once, in createAdapter.
   */
  final OrderStepListener adapterListener = new PassengersOrderListener(this);

  private void showToast(String message)
  {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  /**
   * Returns true only when the list is non-empty, the remark is non-empty and every order's remark
   * equals it. For example, three orders where two have the remark and one has an empty remark
   * give false.
   */
  private boolean allOrdersHaveRemark(String remark)
  {
    if (this.orders == null)
      return false;
    if ((this.orders != null) && (this.orders.size() == 0))
      return false;
    if (TextUtils.isEmpty(remark))
      return false;
    for (int i = 0; i < this.orders.size(); i++)
    {
      String orderRemark = this.orders.get(i).getOrder_remark();
      if (TextUtils.isEmpty(orderRemark))
        return false;
      if (!remark.equals(orderRemark))
        return false;
    }
    return true;
  }

  /**
   * Returns true at the first order whose remark equals the given one. A null list, an empty list
   * or an empty remark give false.
   */
  private boolean anyOrderHasRemark(String remark)
  {
    if (this.orders == null)
      return false;
    if ((this.orders != null) && (this.orders.size() == 0))
      return false;
    if (TextUtils.isEmpty(remark))
      return false;
    for (int i = 0; i < this.orders.size(); i++)
    {
      String orderRemark = this.orders.get(i).getOrder_remark();
      if ((!TextUtils.isEmpty(orderRemark)) && (remark.equals(orderRemark)))
        return true;
    }
    return false;
  }

  /**
   * Enables the right button at first; each load response resets it from the order remarks.
   */
  private void initHeadBar()
  {
    this.headBar = ((HeadBar)findViewById(R.id.headbar));
    this.headBar.setRightButnEnable(true);
    this.headBar.setListener(this.headBarListener);
  }

  /**
   * Does nothing when no user is logged in. Otherwise it shows progress and posts only the driver
   * id under code 210. Progress is hidden by the response callbacks, or here if building the
   * request throws.
   */
  private void loadOrders()
  {
    if (LLXApplication.userBean != null)
    {
      showProgress();
      try
      {
        OrderResponseHandler handler = new OrderResponseHandler();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderBean.order_driver_id", LLXApplication.userBean.respObject.getUser_id());
        handler.postRequest(ApiUrls.ORDERS_URL, params, 210, this, this);
        return;
      }
      catch (Exception e)
      {
        hlog.logException(TAG, e);
        hideProgress();
        return;
      }
    }
  }

  /**
   * Does nothing when no user is logged in or the list is empty. If any order still has the
   * dispatched remark, it shows a one-button notice instead of the confirmation, so departure is
   * offered only once no order is left in that state.
   */
  final void showDispatchDialog()
  {
    if ((LLXApplication.userBean != null) && (this.orders != null) && (this.orders.size() != 0))
    {
      if (anyOrderHasRemark("已派单"))
      {
        this.dialog = DialogHelper.showSingleButtonDialog(this, "", "有未接受的订单，全部接单后才能发车！", "确定", new PassengersCancelDialogListener(this));
        return;
      }
      this.dialog = DialogHelper.showTwoButtonDialog(this, "", "您确认已接到所有的乘客吗？确认请发车", "确定", "取消", new PassengersCompleteDialogListener(this));
    }
  }

  /**
   * Takes the car id from the first order. This method has no guard of its own: on an empty list,
   * get(0) throws, and the catch logs the exception and hides progress, so nothing is sent.
   */
  final void dispatchCar()
  {
    showProgress();
    try
    {
      Order firstOrder = this.orders.get(0);
      OrderResponseHandler handler = new OrderResponseHandler();
      RequestParams params = new RequestParams();
      params.addBodyParameter("orderBean.order_driver_id", LLXApplication.userBean.respObject.getUser_id());
      params.addBodyParameter("orderBean.order_car_id", firstOrder.getOrder_car_id());
      handler.postRequest(ApiUrls.SEND_OFF_ORDER_URL, params, 213, this, this);
      return;
    }
    catch (Exception e)
    {
      hlog.logException(TAG, e);
      hideProgress();
    }
  }

  /**
   * Uses the same URL as rejectOrder; only isRec ("1" here) and the request code 214 differ, so
   * each response gets its own toast.
   */
  final void receiveOrder()
  {
    if (LLXApplication.userBean != null)
    {
      showProgress();
      try
      {
        OrderResponseHandler handler = new OrderResponseHandler();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderBean.order_driver_id", LLXApplication.userBean.respObject.getUser_id());
        params.addBodyParameter("orderBean.order_id", this.order.getOrder_id());
        params.addBodyParameter("isRec", "1");
        handler.postRequest(ApiUrls.REC_SEND_ORDER_URL, params, 214, this, this);
        return;
      }
      catch (Exception e)
      {
        hlog.logException(TAG, e);
        hideProgress();
        return;
      }
    }
  }

  /**
   * Same request as receiveOrder but with isRec "2" and code 228. If order is null, the exception
   * is caught and logged and no request is sent.
   */
  final void rejectOrder()
  {
    if (LLXApplication.userBean != null)
    {
      showProgress();
      try
      {
        OrderResponseHandler handler = new OrderResponseHandler();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderBean.order_driver_id", LLXApplication.userBean.respObject.getUser_id());
        params.addBodyParameter("orderBean.order_id", this.order.getOrder_id());
        params.addBodyParameter("isRec", "2");
        handler.postRequest(ApiUrls.REC_SEND_ORDER_URL, params, 228, this, this);
        return;
      }
      catch (Exception e)
      {
        hlog.logException(TAG, e);
        hideProgress();
        return;
      }
    }
  }

  /**
   * Also sends the passenger's user id, which confirmArrival does not send.
   */
  final void confirmBoarding()
  {
    if (LLXApplication.userBean != null)
    {
      showProgress();
      try
      {
        OrderResponseHandler handler = new OrderResponseHandler();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderBean.order_driver_id", LLXApplication.userBean.respObject.getUser_id());
        params.addBodyParameter("orderBean.order_id", this.order.getOrder_id());
        params.addBodyParameter("orderBean.order_user_id", this.order.getOrder_user_id());
        handler.postRequest(ApiUrls.CONFIRM_PASSENGER_URL, params, 215, this, this);
        return;
      }
      catch (Exception e)
      {
        hlog.logException(TAG, e);
        hideProgress();
        return;
      }
    }
  }

  final void confirmArrival()
  {
    if (LLXApplication.userBean != null)
    {
      showProgress();
      try
      {
        OrderResponseHandler handler = new OrderResponseHandler();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderBean.order_driver_id", LLXApplication.userBean.respObject.getUser_id());
        params.addBodyParameter("orderBean.order_id", this.order.getOrder_id());
        handler.postRequest(ApiUrls.FINISH_ORDER_URL, params, 216, this, this);
        return;
      }
      catch (Exception e)
      {
        hlog.logException(TAG, e);
        hideProgress();
        return;
      }
    }
  }

  /**
   * Sends the order's price, reformatted, with a fixed cash payment type.
   */
  final void confirmPayment()
  {
    if (LLXApplication.userBean != null)
    {
      showProgress();
      try
      {
        OrderResponseHandler handler = new OrderResponseHandler();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderBean.order_driver_id", LLXApplication.userBean.respObject.getUser_id());
        params.addBodyParameter("orderBean.order_id", this.order.getOrder_id());
        params.addBodyParameter("orderBean.order_user_id", this.order.getOrder_user_id());
        // An empty value becomes "0.00". Otherwise "35.5" is sent as "35.50". Non-numeric text
        // makes Double.valueOf throw, and the catch logs it without sending.
        String str = this.order.getOrder_cust01();
        if (TextUtils.isEmpty(str))
          str = "0.00";
        params.addBodyParameter("orderBean.order_price", getPriceFormat().format(Double.valueOf(str)));
        params.addBodyParameter("orderBean.order_paytype", "现金支付");
        handler.postRequest(ApiUrls.PAY_ORDER_URL, params, 217, this, this);
        return;
      }
      catch (Exception e)
      {
        hlog.logException(TAG, e);
        hideProgress();
        return;
      }
    }
  }

  /**
   * Builds a new formatter on each call. The pattern gives exactly two decimals and at least one
   * integer digit: 7 becomes "7.00", 0.125 becomes "0.12" under DecimalFormat's default half-even
   * rounding.
   */
  final DecimalFormat getPriceFormat()
  {
    return new DecimalFormat("0.00");
  }

  /**
   * Creates the adapter and attaches its listener only on the first call, then binds the same
   * instance to the list view each time.
   */
  @Override
  protected ListAdapter createAdapter(Context context, CustomListView listView)
  {
    if (this.orderAdapter == null)
    {
      this.orderAdapter = new PassengerAdapter(this);
      this.orderAdapter.setListener(this.adapterListener);
    }
    listView.setAdapter(this.orderAdapter);
    return this.orderAdapter;
  }

  /**
   * Passes the order as a Serializable under the key "order".
   */
  public void openOrderDetail(Order order)
  {
    Bundle bundle = new Bundle();
    bundle.putSerializable("order", order);
    Intent intent = new Intent(this, OrderDetailActivity.class);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  /**
   * Loading comes from onResume and onRefreshData instead.
   */
  @Override
  protected boolean autoRefresh()
  {
    return false;
  }

  @Override
  protected boolean shouldLoadFirst()
  {
    return false;
  }

  @Override
  protected int getLayoutId()
  {
    return R.layout.activity_passengers;
  }

  @Override
  protected int getListViewId()
  {
    return R.id.lv_content;
  }

  @Override
  protected boolean isLoading()
  {
    return super.isLoading();
  }

  /**
   * Runs the base step, then reloads with the same driver-only request that loadOrders always
   * sends.
   */
  @Override
  protected void loadNextPage()
  {
    super.loadNextPage();
    loadOrders();
  }

  @Override
  protected boolean canLoadMore()
  {
    return super.canLoadMore();
  }

  /**
   * Only the left button is handled here, and it closes the screen.
   */
  @Override
  public void onBarBtnClick(View v)
  {
    if (v.getId() == R.id.headbar_left_btn)
      finish();
  }

  @Override
  public void onClick(View v)
  {
  }

  /**
   * Runs after super.onCreate, which must have set up the layout so that the head bar view can be
   * found.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    initHeadBar();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    super.onItemClick(parent, view, position, id);
  }

  /**
   * Resets the list view's refresh state to 0 before reloading.
   */
  @Override
  protected void onRefreshData()
  {
    super.onRefreshData();
    this.listView.setRefresh(0);
    loadOrders();
  }

  /**
   * Hides progress for every request code, so a failed action never leaves the spinner showing.
   */
  @Override
  public void onResponseFailure(int requestCode, String error)
  {
    super.onResponseFailure(requestCode, error);
    hideProgress();
  }

  /**
   * Each branch hides progress first. Any exception in a branch turns off further loading and the
   * list footer, and is logged.
   */
  @Override
  public void onResponseSuccess(int requestCode, BaseResponse response, String responseStr)
  {
    super.onResponseSuccess(requestCode, response, responseStr);
    switch (requestCode)
    {
    default:
      return;
    case 210:
      try
      {
        hideProgress();
        if (response != null)
        {
          if (response.result)
          {
            OrdersDto ordersDto = (OrdersDto)response;
            if (ordersDto.respObject != null)
            {
              // With offset 0, the list is replaced by the response's own list object rather than
              // copied.
              if (this.offset == 0)
                this.orders = ordersDto.respObject;
              else
                this.orders.addAll(ordersDto.respObject);
              // Shown whenever the list ends up empty, including after an append of nothing to an
              // empty list.
              if ((this.orders == null) || (this.orders.size() == 0))
                Toast.makeText(this, "您还没有订单信息", Toast.LENGTH_LONG).show();
              // loading more pages stays disabled whatever the page size
              if ((ordersDto.respObject != null) && (ordersDto.respObject.size() < 20))
                this.canLoadMore = false;
              else if (ordersDto.respObject == null)
                this.canLoadMore = false;
              else
                this.canLoadMore = false;
            }
            else
            {
              this.canLoadMore = false;
            }
          }
          else
          {
            this.canLoadMore = false;
            Toast.makeText(this, response.errorMsg, Toast.LENGTH_LONG).show();
          }
          // These updates also run when result is false, using the list as it was before. The
          // right button is enabled only when every order has the boarded remark. Actions are
          // shown when any order has the accepted remark.
          this.headBar.setRightButnEnable(allOrdersHaveRemark("已上车"));
          this.listView.setHasFoot(this.canLoadMore);
          this.orderAdapter.setItems(this.orders);
          this.orderAdapter.setShowActions(anyOrderHasRemark("已接单"));
        }
        return;
      }
      catch (Exception e)
      {
        this.canLoadMore = false;
        this.listView.setHasFoot(this.canLoadMore);
        hideProgress();
        hlog.logException(TAG, e);
        return;
      }
    // Dispatch result. On success the list is reloaded. On failure the server's error message is
    // shown and the list stays as it was.
    case 213:
      try
      {
        hideProgress();
        if (response != null)
        {
          if (response.result)
          {
            showToast("发车成功");
            loadOrders();
            return;
          }
          showToast(response.errorMsg);
          return;
        }
        return;
      }
      catch (Exception e)
      {
        this.canLoadMore = false;
        this.listView.setHasFoot(this.canLoadMore);
        hideProgress();
        hlog.logException(TAG, e);
        return;
      }
    // Accept result. Success reloads the list so the accepted remark can turn on the adapter's
    // actions.
    case 214:
      try
      {
        hideProgress();
        if (response != null)
        {
          if (response.result)
          {
            showToast("接单成功");
            loadOrders();
            return;
          }
          showToast(response.errorMsg);
          return;
        }
        return;
      }
      catch (Exception e)
      {
        this.canLoadMore = false;
        this.listView.setHasFoot(this.canLoadMore);
        hideProgress();
        hlog.logException(TAG, e);
        return;
      }
    // Reject result. It is handled like accept, with its own toast.
    case 228:
      try
      {
        hideProgress();
        if (response != null)
        {
          if (response.result)
          {
            showToast("拒绝成功");
            loadOrders();
            return;
          }
          showToast(response.errorMsg);
          return;
        }
        return;
      }
      catch (Exception e)
      {
        this.canLoadMore = false;
        this.listView.setHasFoot(this.canLoadMore);
        hideProgress();
        hlog.logException(TAG, e);
        return;
      }
    // Boarding result. After the reload, the right button is enabled once every order has the
    // boarded remark.
    case 215:
      try
      {
        hideProgress();
        if (response != null)
        {
          if (response.result)
          {
            showToast("确认上车成功");
            loadOrders();
            return;
          }
          showToast(response.errorMsg);
          return;
        }
        return;
      }
      catch (Exception e)
      {
        this.canLoadMore = false;
        this.listView.setHasFoot(this.canLoadMore);
        hideProgress();
        hlog.logException(TAG, e);
        return;
      }
    // Arrival result, handled with the same reload-or-toast pattern.
    case 216:
      try
      {
        hideProgress();
        if (response != null)
        {
          if (response.result)
          {
            showToast("确认到达成功");
            loadOrders();
            return;
          }
          showToast(response.errorMsg);
          return;
        }
        return;
      }
      catch (Exception e)
      {
        this.canLoadMore = false;
        this.listView.setHasFoot(this.canLoadMore);
        hideProgress();
        hlog.logException(TAG, e);
        return;
      }
    // Code 217 falls out of the switch into the block below. The default case returns, so no other
    // code reaches that block.
    case 217:
    }
    try
    {
      hideProgress();
      if (response != null)
      {
        if (response.result)
        {
          showToast("确认收款成功");
          loadOrders();
          return;
        }
        showToast(response.errorMsg);
        return;
      }
      return;
    }
    catch (Exception e)
    {
      this.canLoadMore = false;
      this.listView.setHasFoot(this.canLoadMore);
      hideProgress();
      hlog.logException(TAG, e);
    }
  }

  /**
   * Reloads each time the screen comes back to the front, for example on returning from the order
   * detail screen.
   */
  @Override
  protected void onResume()
  {
    super.onResume();
    loadOrders();
  }
}
