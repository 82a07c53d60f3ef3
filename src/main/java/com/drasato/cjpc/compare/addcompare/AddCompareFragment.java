/*
 * Lets the user build a list of schools to compare. The static compareItems list holds every
 * listed row, and uuids holds the selected subset, shown as highlighted rows. Rows come from the
 * launching intent and from EventBus events. A tap toggles a row's selection, and a long press
 * opens a delete dialog whose DeleteSelectListener calls back into removeItem. After a change the
 * adapter is refilled or re-highlighted, the empty page is refreshed and the compare button is
 * enabled only while something is selected; EventBus registration spans onCreate to onDestroy.
 */
package com.drasato.cjpc.compare.addcompare;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.drasato.cjpc.R;
import com.drasato.cjpc.dialog.DialogHelper;
import com.drasato.cjpc.base.fragment.BaseFragment;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.event.BaseEvent;
import com.drasato.cjpc.event.SchoolSelectedEvent;
import com.drasato.cjpc.common.utils.NetworkUtils;
import com.drasato.cjpc.common.view.error.ErrorPageType;
import com.drasato.cjpc.common.view.widget.swipe.SwipeMenuListView;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.search.adapter.SearchResultAdapter;
import com.drasato.cjpc.search.model.SearchResultItem;

import java.util.ArrayList;
import java.util.List;

public class AddCompareFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    FragmentActivity activity;
    private ViewGroup rootView;
    private HeadBar headBar;

    private SearchResultAdapter adapter;
    private SwipeMenuListView listView;
    /**
     * Row chosen by the last long press; it is copied into the DeleteSelectListener when the
     * dialog opens.
     */
    private int pendingDeletePosition;
    private SearchResultItem initialItem;
    /**
     * Static, so the rows outlive this fragment and are shared by every instance; the back button
     * and onDestroy empty it.
     */
    public static List<SearchResultItem> compareItems = new ArrayList<>();
    /**
     * Uuids of the selected rows, a subset of compareItems; the add paths stop at 10 entries, and
     * the list drives both highlighting and the compare button.
     */
    List<String> uuids = new ArrayList<>();
    private FrameLayout contentFrame;
    Dialog dialog;
    TextView compare;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.compare_fragment_addcompareschoolfragment, container, false);

        activity = getActivity();
        // Optional starting row from the launching screen; null when the intent has no ITEM extra.
        initialItem = (SearchResultItem) activity.getIntent().getSerializableExtra("ITEM");
        initViews();
        return rootView;
    }

    private void initViews() {
        headBar = (HeadBar) rootView.findViewById(R.id.headbar);
        headBar.setListener(this);
        contentFrame = (FrameLayout) rootView.findViewById(R.id.page_content);
        setupErrorView(contentFrame);

        listView = (SwipeMenuListView) rootView.findViewById(R.id.lv_content);
        listView.setOnItemLongClickListener(this);
        adapter = new SearchResultAdapter(activity);
        listView.setAdapter(adapter);
        if (initialItem != null) {
            compareItems.add(initialItem);
            uuids.add(initialItem.uuid);
            adapter.setData(compareItems);
            adapter.setHighlight(uuids, true);
        }
        listView.setOnItemClickListener(this);
        refreshErrorView();
        compare = (TextView) rootView.findViewById(R.id.tv_compare);
        updateCompareButton();
        //提交信息
        compare.setOnClickListener(new CompareClickListener(this));

    }

    private void showDeleteDialog(int position) {
        pendingDeletePosition = position;
        dialog = DialogHelper.showCopyDialog(activity, "删除", "取消", new DeleteSelectListener(this, pendingDeletePosition));
    }

    private void updateCompareButton() {
        compare = (TextView) rootView.findViewById(R.id.tv_compare);
        // Only an empty selection disables the button; one to ten selected uuids enable it.
        if (uuids != null && uuids.isEmpty()) {
            compare.setEnabled(false);
        } else {
            compare.setEnabled(true);
        }
    }


    /**
     * The error page shows only when no rows are listed: without a network it is the network
     * error, otherwise the no-data page. Any listed row hides it, online or not.
     */
    public void refreshErrorView() {

        if (!NetworkUtils.isNetworkAvailable(activity)) {
            if (compareItems != null && compareItems.size() != 0) {
                // 有数据的情况下
                hideErrorView();
            } else {
                // 没有数据，也没有网络的情况下，提示网络错误
                setupErrorView(ErrorPageType.NetworkNotAvailable, R.drawable.error_page_data);
            }
        } else {
            if (compareItems != null && compareItems.size() != 0) {
                // 有数据的情况下
                hideErrorView();
            } else {
                // 没有数据的情况下
                setupErrorView(ErrorPageType.NoData, R.drawable.error_page_contrast);
            }
        }
    }

    @Override
    public void onBarBtnClick(View v) {
        super.onBarBtnClick(v);
        switch (v.getId()) {
            case R.id.headbar_right_btn:
                // Search opens only below the limit: with 9 selected it starts, with 10 the toast
                // shows instead.
                if (uuids.size() < 10) {
                    ActivityNavigator.startSearch(activity, 1);
                } else {
                    showToast("最多只能比较10项!");
                }
                break;
            case R.id.headbar_left_btn:
                // The static list is cleared before finishing so a later screen does not start
                // with these rows.
                compareItems.clear();
                activity.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        compareItems.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread; only SchoolSelectedEvent is handled, and types other
     * than 0 and 2 are ignored.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof SchoolSelectedEvent) {
            int type = ((SchoolSelectedEvent) event).type;
            switch (type) {
                // Type 2 only drops the uuid from the selection; compareItems keeps the row, so it
                // stays listed but unhighlighted.
                case 2:
                    String uuid = ((SchoolSelectedEvent) event).uuid;
                    uuids.remove(uuid);
                    adapter.setData(compareItems);
                    refreshErrorView();
                    adapter.setHighlight(uuids, true);
                    updateCompareButton();
                    break;
                case 0:
                    SearchResultItem item = ((SchoolSelectedEvent) event).item;
                    if (item != null) {
                        // The row is always listed but selected only while fewer than 10 are: with
                        // 10 selected, an 11th row appears unhighlighted.
                        compareItems.add(item);
                        if (uuids.size() < 10) {
                            uuids.add(item.uuid);
                        }
                        adapter.setData(compareItems);
                        refreshErrorView();
                        adapter.setHighlight(uuids, true);
                        updateCompareButton();
                    }
                    break;
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes compareItems directly because the adapter was given that same list; a
        // tap toggles the uuid, refusing an eleventh with a toast.
        SearchResultItem item = compareItems.get(position);
        String uuid = item.uuid;
        if (uuids.contains(uuid)) {
            uuids.remove(uuid);
        } else {
            if (uuids.size() < 10) {
                uuids.add(uuid);
            } else {
                showToast("最多只能比较10项!");
            }
        }
        adapter.setHighlight(uuids, true);
        updateCompareButton();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (compareItems != null && compareItems.size() > 0) {
            showDeleteDialog(position);
            return true;
        }
        return false;

    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        refreshErrorView();
    }

    /**
     * The uuid is read before the row goes; uuids.remove takes an Object and drops by value, while
     * compareItems.remove takes an int and drops by index.
     */
    final void removeItem(int position) {
        String uuid = compareItems.get(position).uuid;
        if (uuids.contains(uuid)) {
            uuids.remove(uuid);
        }
        compareItems.remove(position);
        adapter.setData(compareItems);
        refreshErrorView();
        updateCompareButton();
    }
}
