/*
 * Lists the current user's coupons in a refreshable list. When the screen is opened with the
 * "isFromPayment" extra set, tapping a coupon hands it back to the caller. onResume,
 * pull-to-refresh and loadNextPage all call loadCoupons, which posts the user id under request id
 * 221. onResponseSuccess replaces or appends to coupons depending on offset and then passes the
 * list to the adapter. onItemClick indexes the same coupons field, so a tap maps to the rows the
 * adapter was last given.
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
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.app.adapter.CouponAdapter;
import com.drasato.cjpc.app.callback.OrderResponseHandler;
import com.drasato.cjpc.app.model.Coupon;
import com.drasato.cjpc.app.model.CouponDto;
import com.drasato.cjpc.base.activity.RefreshListViewActivity;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.ResponseListener;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.view.widget.CustomListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券页面
 */
public class CouponActivity extends RefreshListViewActivity implements
		View.OnClickListener, ResponseListener<BaseResponse> {
	private final static String TAG = CouponActivity.class.getSimpleName();
	private List<Coupon> coupons = new ArrayList<Coupon>();
	private CouponAdapter adapter;
	private HeadBar headBar;
	/**
	 * Stays false unless the launching intent sets "isFromPayment"; only then does a tapped coupon
	 * become an activity result.
	 */
	private boolean fromPayment = false;

	private void initViews() {
		headBar = (HeadBar) findViewById(R.id.headbar);
		headBar.setRightButnEnable(true);
		headBar.setListener(headBarListener);
		// Extras are optional here; a missing bundle or key leaves fromPayment false.
		if (getIntent().getExtras() != null) {
			fromPayment = getIntent().getExtras().getBoolean("isFromPayment");
		}
	}

	/**
	 * 加载优惠券
	 */
	final void loadCoupons() {
		// No request and no progress indicator appear while LLXApplication.userBean is null.
		if (LLXApplication.userBean != null) {
			showProgress();
			try {
				OrderResponseHandler handler = new OrderResponseHandler();
				RequestParams params = new RequestParams();
				// A null respObject on the user bean throws inside the try, and the catch then
				// logs the error and hides the progress.
				params.addBodyParameter("orderBean.order_user_id",
						LLXApplication.userBean.respObject.getUser_id());
				handler.postRequest(ApiUrls.PAY_CHECK_COUPON_URL, params,
						221, this, this);
			} catch (Exception e) {
				hlog.error(TAG, e);
				hideProgress();
			}
		}
	}

	/**
	 * Created with this during field initialization, before initViews hands it to the head bar.
	 */
	private final HeadBar.onBtnClickListener headBarListener = new CouponBarListener(this);

	@Override
	protected ListAdapter createAdapter(Context context, CustomListView listView) {
		if (adapter == null) {
			adapter = new CouponAdapter(this);
		}
		listView.setAdapter(adapter);
		return adapter;
	}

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
		return R.layout.activity_coupon;
	}

	@Override
	protected int getListViewId() {
		return R.id.lv_content;
	}

	@Override
	protected boolean isLoading() {
		return super.isLoading();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadCoupons();
	}

	@Override
	protected void loadNextPage() {
		super.loadNextPage();
		loadCoupons();
	}

	@Override
	protected boolean canLoadMore() {
		return super.canLoadMore();
	}

	@Override
	protected void onRefreshData() {
		super.onRefreshData();
		// Calls the base refresh first, then resets the list's refresh state before posting a new
		// request.
		listView.setRefresh(0);
		loadCoupons();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i,
			long l) {
		super.onItemClick(adapterView, view, i, l);
		// Example: with 3 coupons, positions 1 to 3 become indexes 0 to 2. Position 4 gives 3,
		// which equals the size and is ignored, and position 0 gives -1.
		i = i - 1;
		// Ignores clicks when there are no coupons, on the header row, or when the index equals
		// the size, the row after the last coupon.
		if ((canLoadMore && coupons.size() == i && i != 0)
				|| (coupons.size() == i && i == 0) || coupons.size() <= 0
				|| coupons.size() == i || i < 0) {
			return;
		} else {
			Coupon coupon = coupons.get(i);
			// Outside payment mode a valid tap does nothing. In payment mode the Coupon goes back
			// under "coupon" with RESULT_OK, so Coupon must be Serializable and the caller must
			// have started this screen for a result. The PaymentActivity target only names a
			// component; setResult does not launch it.
			if (fromPayment) {
				Intent intent = new Intent(this, PaymentActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("coupon", coupon);
				intent.putExtras(b);
				setResult(RESULT_OK, intent);
				finish();
			}

		}
	}

	@Override
	public void onResponseFailure(int reqid, String errorInfo) {
		super.onResponseFailure(reqid, errorInfo);
		hideProgress();
	}

	@Override
	public void onResponseSuccess(int reqid, BaseResponse baseRsp,
			String infoName) {
		super.onResponseSuccess(reqid, baseRsp, infoName);
		switch (reqid) {
		case 221:
			try {
				hideProgress();
				if (baseRsp != null) {
					if (baseRsp.result) {
						CouponDto rsp = (CouponDto) baseRsp;
						if (rsp.respObject != null) {
							// At offset 0 the field takes the response list itself, and later
							// pages append. Example: 20 coupons at offset 0, then 4 at offset 20,
							// gives 24 rows.
							if (this.offset == 0) {
								coupons = rsp.respObject;
							} else {
								coupons.addAll(rsp.respObject);
							}
							// After the assignment or addAll above, coupons is non-null, so only
							// an empty list triggers the toast.
							if (coupons == null
									|| (coupons != null && coupons.size() == 0)) {
								Toast.makeText(this, "您还没有优惠券",
										Toast.LENGTH_LONG).show();
							}
							// A page of fewer than 20 coupons is the last one. Every path here
							// leaves canLoadMore false.
							if (rsp.respObject != null
									&& rsp.respObject.size() < 20) {
								// 如果返回的资讯少于20个
								canLoadMore = false;
							} else {
								if (rsp.respObject == null) {
									canLoadMore = false;
								} else {
									canLoadMore = false;
								}
							}
						} else {
							canLoadMore = false;
						}
					} else {
						canLoadMore = false;
						Toast.makeText(this, baseRsp.errorMsg,
								Toast.LENGTH_LONG).show();
					}
					// Runs after success and server-error results alike; when baseRsp is null the
					// footer and adapter are left as they were.
					listView.setHasFoot(canLoadMore);
					adapter.setItems(coupons);
				}
			} catch (Exception e) {
				hlog.error(TAG, e);
				// Any exception in parsing or updating also turns off load-more and removes the
				// footer.
				canLoadMore = false;
				listView.setHasFoot(canLoadMore);
				hideProgress();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBarBtnClick(View v) {
		switch (v.getId()) {
		// Only the left head-bar button closes the screen; other ids are ignored.
		case R.id.headbar_left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
	}

}
