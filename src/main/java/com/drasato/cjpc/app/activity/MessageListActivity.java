/*
 * Lists system messages for the current user in a refreshable list and opens a tapped message in
 * WebViewActivity. onResume, pull-to-refresh and loadNextPage call loadMessages, which posts the
 * user id as "bean.extend1" under request id 223. It then calls updateList at once with whatever
 * messages already holds. When the response arrives, onResponseSuccess replaces or appends to
 * messages by offset and gives the list to the adapter again. Each load therefore fills the
 * adapter twice, once from the current list and once from the response.
 */
package com.drasato.cjpc.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.app.adapter.MessageAdapter;
import com.drasato.cjpc.app.callback.OrderResponseHandler;
import com.drasato.cjpc.app.model.OrderMessage;
import com.drasato.cjpc.app.model.OrderMessageDto;
import com.drasato.cjpc.base.activity.RefreshListViewActivity;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.ResponseListener;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.view.widget.CustomListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息页面
 */
public class MessageListActivity extends RefreshListViewActivity implements
		View.OnClickListener, ResponseListener<BaseResponse> {
	private List<OrderMessage> messages = new ArrayList<OrderMessage>();
	private MessageAdapter adapter;
	private final HeadBar.onBtnClickListener headBarListener = new MessageListBarListener(this);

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
		return R.layout.activity_message_list;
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
		// Only the resume path shows progress here, because loadMessages does not call
		// showProgress itself.
		showProgress();
		loadMessages();
	}

	@Override
	protected void loadNextPage() {
		super.loadNextPage();
		loadMessages();
	}

	@Override
	protected boolean canLoadMore() {
		return super.canLoadMore();
	}

	@Override
	protected void onRefreshData() {
		super.onRefreshData();
		listView.setRefresh(0);
		loadMessages();
	}

	@Override
	protected ListAdapter createAdapter(Context context, CustomListView listView) {
		if (adapter == null) {
			adapter = new MessageAdapter(this);
		}
		listView.setAdapter(adapter);
		return adapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((HeadBar) findViewById(R.id.headbar)).setListener(headBarListener);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 加载消息
	 */
	private void loadMessages() {
		if (LLXApplication.userBean != null) {
			try {
				OrderResponseHandler handler = new OrderResponseHandler();
				RequestParams params = new RequestParams();
				// If the user bean's respObject is null this throws, the catch hides the progress,
				// and updateList below still runs.
				params.addBodyParameter("bean.extend1",
						LLXApplication.userBean.respObject.getUser_id());
				handler.postRequest(ApiUrls.AD_URL, params,
						223, this, this);
			} catch (Exception e) {
				hideProgress();
			}
			// Called on every load that passes the userBean check, even after an exception,
			// without waiting for the response callback.
			updateList();
		}
	}

	/**
	 * Sets the adapter items, hides the progress, tells the list loading is complete and removes
	 * the footer. This is the only place in this class that calls onLoadComplete.
	 */
	private void updateList() {
		adapter.setItems(messages);
		hideProgress();
		listView.onLoadComplete();
		canLoadMore = false;
		listView.setHasFoot(canLoadMore);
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
		case 223:
			try {
				hideProgress();
				if (baseRsp != null) {
					if (baseRsp.result) {
						OrderMessageDto rsp = (OrderMessageDto) baseRsp;
						if (rsp.respObject != null) {
							if (rsp.respObject != null) {
								// At offset 0 the field takes the response list itself, and later
								// offsets append. Example: 20 messages at offset 0, then 3 at
								// offset 20, gives 23 rows.
								if (this.offset == 0) {
									messages = rsp.respObject;
								} else {
									messages.addAll(rsp.respObject);
								}

								// Fewer than 20 messages means the last page. Every path here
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
						}
					} else {
						// A server error only turns off load-more; no toast is shown on this
						// screen.
						canLoadMore = false;
					}
					listView.setHasFoot(canLoadMore);
					adapter.setItems(messages);
				}
			} catch (Exception e) {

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
		// Example: with 5 messages, positions 1 to 5 map to indexes 0 to 4. Position 6 gives 5,
		// equal to the size, and is ignored; position 0 gives -1.
		i = i - 1;
		// Ignores clicks when the list is empty, on the header row, or when the index equals the
		// size, the row after the last message.
		if ((canLoadMore && messages.size() == i && i != 0)
				|| (messages.size() == i && i == 0) || messages.size() <= 0
				|| messages.size() == i || i < 0) {
			return;
		} else {
			OrderMessage message = messages.get(i);
			// A null entry is skipped. Otherwise WebViewActivity gets the message text under
			// "content" and its title under "title".
			if (message != null) {
				Intent intent = new Intent(MessageListActivity.this,
						WebViewActivity.class);
				startActivity(intent.putExtra("content",
						message.getInfo_content()).putExtra("title",
						message.getInfo_title()));
			}
		}

	}

	@Override
	public void onBarBtnClick(View v) {
		switch (v.getId()) {
		case R.id.headbar_left_btn:
			finish();
			break;
		default:
			break;
		}
	}

}
