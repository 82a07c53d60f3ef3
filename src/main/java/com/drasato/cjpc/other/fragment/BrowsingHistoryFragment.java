/*
 * Lists the browsing history kept by HistoryManager, newest first. Tapping a row opens its detail
 * page, and a long press offers to delete it. onCreateView injects the views and wires the
 * long-click listener and the error container. onActivityCreated then loads the data, so initData
 * can rely on the injected listView. Deletion goes through a dialog whose DeleteConfirmListener
 * calls back into removeItem, which keeps the store, the local list and the adapter in step and
 * then re-evaluates the empty-state page.
 */
package com.drasato.cjpc.other.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.fragment.BaseFragment;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.common.utils.NetworkUtils;
import com.drasato.cjpc.common.view.error.ErrorPageType;
import com.drasato.cjpc.common.view.widget.swipe.SwipeMenuListView;
import com.drasato.cjpc.dialog.DialogHelper;
import com.drasato.cjpc.other.history.HistoryManager;
import com.drasato.cjpc.search.adapter.SearchResultAdapter;
import com.drasato.cjpc.search.model.SearchResultItem;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Collections;
import java.util.List;

public class BrowsingHistoryFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	public static BrowsingHistoryFragment instance;
	private static final String TAG = BrowsingHistoryFragment.class
			.getSimpleName();
	private FragmentActivity activity;
	private SearchResultAdapter adapter;
	@ViewInject(R.id.lv_content)
	private SwipeMenuListView listView;
	@ViewInject(R.id.page_content)
	private FrameLayout pageContainer;
	private List<SearchResultItem> items;
	Dialog deleteDialog;
	private int pendingPosition;

	/**
	 * Removes the entry from the persistent history first, then from the local list at the same
	 * index. The adapter is then given the list again so the row disappears, and updateErrorView
	 * shows the empty page once the last entry is gone.
	 */
	final void removeItem(int position) {
		SearchResultItem item = items.get(position);
		HistoryManager.getInstance(activity).remove(item);
		items.remove(position);
		adapter.setData(items);
		updateErrorView();
	}

	private void initViews() {
		listView.setOnItemLongClickListener(this);
		setupErrorView(pageContainer);
	}

	/**
	 * The position is captured in DeleteConfirmListener, which deletes that index when the first
	 * dialog item is chosen. The dialog is kept in deleteDialog so the listener can cancel it.
	 */
	private void showDeleteDialog(int position) {
		pendingPosition = position;
		deleteDialog = DialogHelper
				.showCopyDialog(activity, "删除", "取消",
						new DeleteConfirmListener(this, position));
	}

	/**
	 * A null history skips the reversal and leaves items null, which updateErrorView and the click
	 * handlers treat the same as an empty list.
	 */
	private void initData() {
		adapter = new SearchResultAdapter(activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		items = HistoryManager.getInstance(activity).getHistory();
		if (items != null) {
			// The store keeps the order of visits; the newest is shown first.
			Collections.reverse(items);
		}
		adapter.setData(items);
		updateErrorView();
	}

	/**
	 * Offline with a null or empty list shows the network page, and online with one shows the
	 * no-data page. Any non-empty list hides the error page whatever the connectivity, e.g.
	 * offline with 3 entries the list stays visible.
	 */
	public void updateErrorView() {
		if (!NetworkUtils.isNetworkAvailable(this.activity)) {
			if ((items == null) || (items.size() == 0)) {
				if ((items == null) || (items.size() == 0)) {
					setupErrorView(ErrorPageType.NetworkNotAvailable,
							R.drawable.error_page_data);
				} else {
					hideErrorView();
				}
			} else {
				hideErrorView();
			}
		} else if ((items == null) || (items.size() == 0)) {
			setupErrorView(ErrorPageType.NoData, R.drawable.error_page_data);
		} else {
			hideErrorView();
		}
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		activity = getActivity();
		instance = this;
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.other_fragment_browsinghistory, container, false);
		ViewUtils.inject(this, root);
		initViews();
		return root;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// position indexes items directly, so the adapter must show the entries in the same order
		// as items.
		if ((items != null) && (items.size() > 0)) {
			ActivityNavigator.openDetail(activity,
					items.get(position).uuid, false);
		}
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view,
								   int position, long id) {
		// Returning true consumes the long press so no ordinary item click follows it. With an
		// empty list false is returned and no dialog opens.
		boolean isReturn = false;
		if ((items != null) && (items.size() > 0)) {
			showDeleteDialog(position);
			isReturn = true;
		}
		return isReturn;
	}

	@Override
	protected void onRefreshData() {
		updateErrorView();
	}

}
