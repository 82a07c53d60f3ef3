/*
 * Lists the logged-in user's orders in a refreshable list and opens OrderDetailActivity for a
 * tapped row. loadOrders posts a request whose field and endpoint depend on whether the session
 * user is a driver, and resume, pull-to-refresh and next-page requests all call it. The reply
 * comes back with code 209 to onResponseSuccess. There, offset decides whether the reply replaces
 * or extends the list, the footer follows canLoadMore, and the list goes to the adapter. The base
 * class's automatic refresh and first load are turned off, so onResume's call supplies the first
 * fetch.
 */
package com.drasato.cjpc.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.R;
import com.drasato.cjpc.app.adapter.OrderAdapter;
import com.drasato.cjpc.app.model.Order;
import com.drasato.cjpc.app.model.OrdersDto;
import com.drasato.cjpc.app.model.UserBean;
import com.drasato.cjpc.app.callback.OrderResponseHandler;
import com.drasato.cjpc.base.activity.RefreshListViewActivity;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.ResponseListener;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.other.session.LoginSession;
import com.drasato.cjpc.view.widget.CustomListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends RefreshListViewActivity implements View.OnClickListener, ResponseListener<BaseResponse> {
	private static final String logTag = OrderListActivity.class.getSimpleName();
	
	private OrderAdapter adapter;
	private HeadBar headBar;
	/**
	 * Backing list for the adapter. A first-page reply replaces it with the server's list, so it
	 * is handed to the adapter again after each response.
	 */
	private List<Order> orders = new ArrayList<Order>();
	
	private final HeadBar.onBtnClickListener headBarListener = new OrderListBarListener(OrderListActivity.this);
	
	private void initViews() {
		headBar = (HeadBar) findViewById(R.id.headbar);
		headBar.setRightButnEnable(true);
		headBar.setListener(headBarListener);
	}
	
	/**
	 * Drivers query by order_driver_id against ALL_ORDERS_URL, and passengers query by
	 * order_user_id against USER_ALL_ORDERS_URL. A null user record in the session falls back to
	 * the passenger query. Skipped when no user is logged in; an exception while building the
	 * request is logged and hides progress.
	 */
	final void loadOrders() {
		if (LLXApplication.userBean != null) {
			showProgress();
			try{
				UserBean bean = LoginSession.getUserBean().respObject;
				Boolean isDriver = false;
				
				if (bean != null) {
					isDriver = bean.isDriver();
				}
				
				OrderResponseHandler handler = new OrderResponseHandler();
				RequestParams requestParams = new RequestParams();
				String key = isDriver ? "orderBean.order_driver_id" : "orderBean.order_user_id";
				requestParams.addBodyParameter(key, LLXApplication.userBean.respObject.getUser_id());
				String url = isDriver ? ApiUrls.ALL_ORDERS_URL : ApiUrls.USER_ALL_ORDERS_URL;
				handler.postRequest(url, requestParams, 209, OrderListActivity.this, OrderListActivity.this);
			}
			catch (Exception e){
				hlog.logException(logTag, e);
				hideProgress();
			}
		}
	}

	/**
	 * Creates the adapter once and reuses it if the base class asks again, attaching it to the
	 * list view passed in.
	 */
	@Override
	protected ListAdapter createAdapter(Context context, CustomListView listView) {
		if (adapter == null)
			adapter = new OrderAdapter(this);
		
		listView.setAdapter(adapter);
		
		return adapter;
	}
	
	/**
	 * Returning false keeps the base class from loading on its own.
	 */
	@Override
	protected boolean autoRefresh() {
		return false;
	}
	
	@Override
	protected boolean shouldLoadFirst() {
		return false;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_order_list;
	}
	
	@Override
	protected int getListViewId() {
		return R.id.lv_content;
	}
	
	@Override
	protected boolean isLoading() {
		return super.isLoading();
	}

	/**
	 * The base class is notified first, then the same request is sent; offset in the reply handler
	 * decides whether results are appended.
	 */
	@Override
	protected void loadNextPage() {
		super.loadNextPage();
		loadOrders();
	}
	
	@Override
	protected boolean canLoadMore() {
		return super.canLoadMore();
	}
	
	@Override
	public void onBarBtnClick(View v) {
		if (v.getId() == R.id.headbar_left_btn)
			finish();
	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	
	/**
	 * Position is shifted down by one, so raw row 0 maps to -1 and is never opened. A tap on the
	 * row just past the last order is ignored, and so is any tap when there are no orders.
	 * Otherwise the tapped order is put into the intent under "order". With 3 orders, raw position
	 * 2 opens orders.get(1), and raw position 4 becomes 3, equals the size and is ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		position -= 1;
		if ((canLoadMore && orders.size() == position && position != 0) || (orders.size() == position && position == 0));
		else {
			if (position >= 0 && orders.size() > 0 && orders.size() != position) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("order", orders.get(position));
				Intent intent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Resets the list view with setRefresh(0), then reloads.
	 */
	@Override
	protected void onRefreshData() {
		super.onRefreshData();
		listView.setRefresh(0);
		loadOrders();
	}
	
	@Override
	public void onResponseFailure(int requestCode, String error) {
		super.onResponseFailure(requestCode, error);
		hideProgress();
	}
	
	@Override
	public void onResponseSuccess(int requestCode, BaseResponse object, String header) {
		super.onResponseSuccess(requestCode, object, header);
		
		switch (requestCode) {
		// 获取订单列表请求
		case 209:
			try{
				hideProgress();
				if (object != null) {
					if (object.result) {
						OrdersDto dto = (OrdersDto) object;
						if (dto.respObject != null) {
							// offset comes from the base class. A value of 0 means a fresh load
							// that replaces the list; any other value appends this page.
							if (offset == 0)
								orders = dto.respObject;
							else
								orders.addAll(dto.respObject);
							
							if (orders == null || (orders != null && orders.size() == 0))
								Toast.makeText(this, "您还没有订单信息", Toast.LENGTH_LONG).show();
							
							if (dto.respObject != null && dto.respObject.size() < 20) {
								canLoadMore = false;
							}
							else if (dto.respObject == null) {
								canLoadMore = false;
							}
							else {
								canLoadMore = false;
							}
						}
						else {
							canLoadMore = false;
						}
					}
					else {
						canLoadMore = false;
						
						Toast.makeText(this, object.errorMsg, Toast.LENGTH_LONG).show();
					}
					
					// The footer follows canLoadMore, which every branch above sets to false. The
					// adapter is given the list, which may have been replaced.
					listView.setHasFoot(canLoadMore);
					adapter.setItems(orders);
				}
			}
			catch (Exception e){
				canLoadMore = false;
				listView.setHasFoot(canLoadMore);
				hideProgress();
				hlog.logException(logTag, e);
			}
			break;
		}
	}
	
	/**
	 * Reloads on each return to this screen, so a cancellation made in OrderDetailActivity, which
	 * closes that screen, shows up here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadOrders();
	}
}
