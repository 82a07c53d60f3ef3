/*
 * Shows one order, passed in through the launching intent, as label and value rows, and lets the
 * user cancel it, pay for it or rate a paid order. onCreate binds the views and wires the click
 * and rating listeners before loadOrder fills the two parallel lists and chooses which action area
 * to reveal from the order's status text. The cancel and comment actions post to the server with
 * request codes 212 and 202. onResponseSuccess switches on that code to hide the progress
 * indicator, toast the outcome and close the screen on success.
 */
package com.drasato.cjpc.app.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.R;
import com.drasato.cjpc.app.model.Order;
import com.drasato.cjpc.app.callback.OrderResponseHandler;
import com.drasato.cjpc.app.view.RatingBar;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.ResponseListener;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.other.session.LoginSession;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;

public class OrderDetailActivity extends BaseActivity implements ResponseListener<BaseResponse> {
	private static final String logTag = OrderDetailActivity.class.getSimpleName();
	
	Order order;
	
	private ListView listView;
	private OrderDetailAdapter adapter;
	private HeadBar headBar;
	private TextView cancelButton, payButton, commentButton; 
	private EditText commentContent;
	private View commentView;
	private View rootView;
	
	RatingBar ratingBar;
	Dialog dialog;
	
	/**
	 * Parallel lists where the label at index i describes the value at index i; loadOrder always
	 * extends both by the same number of entries.
	 */
	ArrayList<String> labels = new ArrayList();
	ArrayList<String> values = new ArrayList();
	
	/**
	 * Initial star count set on the rating bar in initViews, and the value submitComment sends as
	 * the credit.
	 */
	int defaultStar = 5;
	
	public final RatingBar.OnRatingChangeListener ratingChangeListener = new OrderDetailRatingListener(OrderDetailActivity.this);
	
	private final HeadBar.onBtnClickListener headBarListener = new OrderDetailBarListener(OrderDetailActivity.this);
	
	private void loadOrder() {
		Bundle bundle = getIntent().getExtras();
		// OrderListActivity stores the tapped order under this "order" key before starting this
		// screen.
		this.order = (Order) bundle.getSerializable("order");
		
		if (order != null) {
			String price = order.getOrder_price();
			String status = order.getOrder_remark();
			
			// For any non-empty status other than "已付款", the fee comes from order_cust01 instead
			// of order_price. An empty fee is shown as zero: a "已发车" order with an empty
			// order_cust01 displays "0元".
			if (status.length() > 0 & !"已付款".equals(status))
				price = order.getOrder_cust01();
			if (price.length() == 0)
				price = "0";
			
			labels.addAll(Arrays.asList("发起时间:", "出发地点:", "到达地点:", "费用:", "紧急电话:"));
			values.addAll(Arrays.asList(order.getOrder_start_time(), order.getOrder_start_address(), order.getOrder_end_address(), price + "元", order.getOrder_user_telephone()));
			
			// Vehicle and driver rows are added only for these four statuses, which gives nine
			// rows instead of five.
			if (!TextUtils.isEmpty(status)) {
				if ("订单结束未付款".equals(status) || "已到达".equals(status) || "已付款".equals(status) || "已发车".equals(status)) {
					labels.addAll(Arrays.asList("牌照号码:", "车辆名称:", "司机名称:", "司机电话:"));
					values.addAll(Arrays.asList(order.getCar_number(), order.getCar_name(), order.getOrder_driver_name(), order.getOrder_driver_telephone()));
				}
			}
			
			// The adapter is created in initViews, so this method must run after it, as onCreate
			// does.
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			
			// A missing session or user record is treated as a passenger, not a driver.
			boolean isDriver = LoginSession.getUserBean() != null && LoginSession.getUserBean().respObject != null ? LoginSession.getUserBean().respObject.isDriver() : false;
			
			// At most one action area is revealed. A passenger with an unpaid finished order, or
			// anyone while the trip has departed or arrived, gets the pay button. A paid order
			// shows the comment area filled with the stored appraisal and credit. Any other status
			// except "等待司机确认" shows the cancel button, so a driver viewing "订单结束未付款" gets the
			// cancel button.
			if (status.length() > 0) {
				if ((!isDriver && "订单结束未付款".equals(status)) || "已发车".equals(status) || "已到达".equals(status)) {
					payButton.setVisibility(View.VISIBLE);
				}
				else if ("已付款".equals(status)) {
					commentView.setVisibility(View.VISIBLE);
					commentContent.setText(order.getSend_appraise());
					ratingBar.setStar(order.getSend_credit());
				}
				else if (!"等待司机确认".equals(status)) {
					cancelButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Must run after setContentView, since every lookup uses findViewById on the inflated layout.
	 * Each listener object is given this activity.
	 */
	private void initViews() {
		rootView = findViewById(R.id.rootView);
		headBar = (HeadBar) findViewById(R.id.headbar);
		headBar.setRightButnEnable(true);
		headBar.setListener(headBarListener);
		
		cancelButton = (TextView) findViewById(R.id.cancle_btn);
		payButton = (TextView) findViewById(R.id.pay_btn);
		commentButton = (TextView) findViewById(R.id.comment_btn);
		commentView = findViewById(R.id.comment_view);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new OrderDetailAdapter(this);
		commentContent = (EditText) findViewById(R.id.comment_content);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		ratingBar.setStar(defaultStar);
		ratingBar.setOnRatingChangeListener(ratingChangeListener);
		
		payButton.setOnClickListener(new OrderDetailPayListener(OrderDetailActivity.this));
		cancelButton.setOnClickListener(new OrderDetailCancelClickListener(OrderDetailActivity.this));
		commentButton.setOnClickListener(new OrderDetailButtonListener(OrderDetailActivity.this));
		rootView.setOnClickListener(new OrderDetailHideKeyboardListener(OrderDetailActivity.this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		initViews();
		loadOrder();
	}
	
	/**
	 * Posts a cancel request for the shown order under request code 212. The reply arrives in
	 * onResponseSuccess or onResponseFailure, and both hide the progress shown here. Does nothing
	 * when no user is logged in. If building or sending the request throws, the error is logged
	 * and progress is hidden at once.
	 */
	final void cancelOrder() {
		if (LLXApplication.userBean != null) {
			showProgress();
			try {
				OrderResponseHandler handler = new OrderResponseHandler();
				RequestParams requestParams = new RequestParams();
				requestParams.addBodyParameter("orderBean.order_id", order.getOrder_id());
				requestParams.addBodyParameter("orderBean.order_user_id", LLXApplication.userBean.respObject.getUser_id());
				handler.postRequest(ApiUrls.CANCEL_ORDER_URL, requestParams, 212, OrderDetailActivity.this, OrderDetailActivity.this);
			}
			catch (Exception ex) {
				hlog.logException(logTag, ex);
				hideProgress();
			}
		}
	}
	
	/**
	 * Sends the typed appraisal under request code 202 only if the order has no stored appraisal
	 * and the text is non-empty. Either refusal shows a toast and sends no request.
	 */
	final void submitComment() {
		if (LLXApplication.userBean != null) {
			if (!TextUtils.isEmpty(order.getSend_appraise()))
				Toast.makeText(this, "您已经评论过，不能再次评论", Toast.LENGTH_LONG).show();
			else {
				String content = commentContent.getText().toString();
				
				if (TextUtils.isEmpty(content))
					Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_LONG).show();
				else {
					showProgress();
					try {
						// The credit is sent as the decimal text of defaultStar, so 5 becomes "5".
						String credit = defaultStar + "";
						OrderResponseHandler handler = new OrderResponseHandler();
						RequestParams requestParams = new RequestParams();
						requestParams.addBodyParameter("appraiseBean.send_appraise", content);
						requestParams.addBodyParameter("appraiseBean.send_credit", credit);
						requestParams.addBodyParameter("appraiseBean.order_id", order.getOrder_id());
						requestParams.addBodyParameter("appraiseBean.user_id", LLXApplication.userBean.respObject.getUser_id());
						handler.postRequest(ApiUrls.APPRAISE_ORDER_URL, requestParams, 202, OrderDetailActivity.this, OrderDetailActivity.this);
					}
					catch (Exception ex) {
						hlog.logException(logTag, ex);
						hideProgress();
					}
				}
			}
		}
	}
	
	/**
	 * Any failed request ends the progress indicator shown before posting, after the base class
	 * has handled the failure.
	 */
	@Override
	public void onResponseFailure(int requestCode, String error) {
		super.onResponseFailure(requestCode, error);
		hideProgress();
	}
	
	/**
	 * Dispatches on the request code given when posting. Each case hides progress first; a true
	 * result closes the screen, otherwise the server's errorMsg is toasted. A null response only
	 * hides progress.
	 */
	@Override
	public void onResponseSuccess(int requestCode, BaseResponse object, String header) {
		super.onResponseSuccess(requestCode, object, header);
		
		switch (requestCode) {
		// 取消订单
		case 212:
			try{
				hideProgress();
				if (object != null) {
					if (object.result) {
						Toast.makeText(this, "取消订单成功", Toast.LENGTH_LONG).show();
						finish();
					}
					else
						Toast.makeText(this, object.errorMsg, Toast.LENGTH_LONG).show();
					
					adapter.notifyDataSetChanged();
				}
			}
			catch (Exception e){
				hlog.logException(logTag, e);
				hideProgress();
			}
			break;
		// 评论订单
		case 202:
			try{
				hideProgress();
				if (object != null) {
					if (object.result) {
						Toast.makeText(this, "评论成功", Toast.LENGTH_LONG).show();
						finish();
					}
					else
						Toast.makeText(this, object.errorMsg, Toast.LENGTH_LONG).show();
				}
			}
			catch (Exception e){
				hlog.logException(logTag, e);
				hideProgress();
			}
			break;
		}
	}
}
