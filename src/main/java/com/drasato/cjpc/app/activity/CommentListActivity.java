/*
 * Lists the current user's order comments in a refreshable list whose layout, list id and adapter
 * come from getLayoutId, getListViewId and createAdapter. onResume, pull-to-refresh and
 * loadNextPage each call loadComments, which posts the user id under request id 203.
 * onResponseSuccess replaces the comments list when offset is 0 and appends to it otherwise. It
 * then gives the whole list to the adapter and sets the list footer from canLoadMore.
 */
package com.drasato.cjpc.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.app.adapter.OrderCommentAdapter;
import com.drasato.cjpc.app.callback.OrderResponseHandler;
import com.drasato.cjpc.app.model.OrderComment;
import com.drasato.cjpc.app.model.OrderCommentDto;
import com.drasato.cjpc.base.activity.RefreshListViewActivity;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.ResponseListener;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.view.widget.CustomListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单评论页面
 */
public class CommentListActivity extends RefreshListViewActivity implements
		View.OnClickListener, ResponseListener<BaseResponse> {
	private final static String TAG = CommentListActivity.class.getSimpleName();
	private List<OrderComment> comments = new ArrayList<OrderComment>();
	private OrderCommentAdapter adapter;
	/**
	 * Built in the field initializer, so it already exists when onCreate attaches it to the head
	 * bar.
	 */
	private final HeadBar.onBtnClickListener headBarListener = new CommentListBarListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((HeadBar) findViewById(R.id.headbar)).setListener(headBarListener);
	}

	/**
	 * 加载评论
	 */
	private void loadComments() {
		try {
			// Skipped when LLXApplication.userBean is null; if its respObject is null the call
			// throws inside the try, and the catch only logs and hides the progress.
			if (LLXApplication.userBean != null) {
				showProgress();
				OrderResponseHandler handler = new OrderResponseHandler();
				RequestParams params = new RequestParams();
				params.addBodyParameter("appraiseBean.user_id",
						LLXApplication.userBean.respObject.getUser_id());
				handler.postRequest(ApiUrls.USER_APPRAISE_ORDER_URL, params,
						203, this, this);
			}
		} catch (Exception e) {
			hlog.error(TAG, e);
			hideProgress();
		}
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
		return R.layout.activity_comment_list;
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
		// Reloads each time the activity comes to the foreground, including the first start right
		// after onCreate.
		loadComments();
	}

	@Override
	protected void loadNextPage() {
		super.loadNextPage();
		loadComments();
	}

	@Override
	protected boolean canLoadMore() {
		return super.canLoadMore();
	}

	@Override
	protected void onRefreshData() {
		super.onRefreshData();
		listView.setRefresh(0);
		loadComments();
	}

	@Override
	protected ListAdapter createAdapter(Context context,
			CustomListView customListView) {
		// Keeps one adapter across calls, so a repeated call reattaches the same instance with its
		// current rows.
		if (adapter == null) {
			adapter = new OrderCommentAdapter(this);
		}
		customListView.setAdapter(adapter);
		return adapter;
	}

	@Override
	public void onClick(View v) {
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
		case 203:
			try {
				hideProgress();
				if (baseRsp != null) {
					if (baseRsp.result) {
						OrderCommentDto rsp = (OrderCommentDto) baseRsp;
						if (rsp.respObject != null) {
							// offset comes from the base class. At 0 the field takes the response
							// list itself, and any other offset appends the page. Example: offset
							// 0 with 20 items gives 20 rows; a later response at offset 20 with 5
							// items gives 25.
							if (this.offset == 0) {
								comments = rsp.respObject;
							} else {
								comments.addAll(rsp.respObject);
							}
							// comments cannot be null here after the assignment or addAll above,
							// so only an empty list shows the toast.
							if (comments == null
									|| (comments != null && comments.size() == 0)) {
								Toast.makeText(this, "您还没有评论信息",
										Toast.LENGTH_LONG).show();
							}
							// A page of fewer than 20 items is the last one. canLoadMore ends false on
							// every path here, so load-more is switched off after each response.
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
					// Runs after both success and server-error results; a null baseRsp leaves the
					// footer and adapter unchanged.
					listView.setHasFoot(canLoadMore);
					adapter.setItems(comments);
				}
			} catch (Exception e) {
				// A failed cast or adapter error also turns off load-more and removes the footer,
				// as the server-error path does.
				hlog.error(TAG, e);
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
	public void onItemClick(AdapterView<?> adapterView, View view, int i,
			long l) {
		super.onItemClick(adapterView, view, i, l);
		// Shifts the list position down by one before comparing it with comments.size().
		i = i - 1;
		// Returns on an empty list or when i equals the size. Any other click reaches the empty
		// branch, so a tap on a comment has no effect.
		if ((canLoadMore && comments.size() == i && i != 0)
				|| (comments.size() == i && i == 0) || comments.size() <= 0
				|| comments.size() == i) {
			return;
		} else {

		}
	}

	@Override
	public void onBarBtnClick(View v) {
		switch (v.getId()) {
		// Only the left head-bar button is handled, and it closes the screen.
		case R.id.headbar_left_btn:
			finish();
			break;
		default:
			break;
		}
	}

}
