/*
 * Template for a list screen. onCreate inflates the layout, finds the CustomListView and lets the
 * subclass prepare it, then installs the adapter and attaches pull-to-refresh and load-more
 * listeners as the hooks allow. Finally it either loads the first page or refreshes. Paging state
 * lives in offset, page and canLoadMore; onRefreshData resets it and loadNextPage advances it. The
 * network callbacks keep the loading flag in step with requests and tell the list when each load
 * completes, and LoadMoreListener reads that flag so requests do not overlap.
 */
package com.drasato.cjpc.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.view.widget.CustomListView;

/**
 * 该抽象Activity定义了基于列表展示并且具有下拉刷新、加载更多并且支持错误页面处理功能的模版方法。
 */
public abstract class RefreshListViewActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Set to true by onResponseStart or onResponseLoading and back to false by success or failure;
     * isLoading reads it.
     */
    private boolean loading;
    protected CustomListView listView;

    /**
     * 获取布局文件Id的方法
     */
    protected abstract int getLayoutId();

    /**
     * 在加载布局内容中，获取列表控件的id的方法
     */
    protected abstract int getListViewId();

    /**
     * 在加载列表内容前，做一些处理
     */
    protected void onListReady(ListView listView) {

    }

    /**
     * 创建对应的Adapter实例对象
     */
    protected abstract ListAdapter createAdapter(Context context, CustomListView listView);

    /**
     * 首次是否调用loadFirstPage()加载数据
     */
    protected abstract boolean shouldLoadFirst();

    /**
     * 首次是否自动刷线
     */
    protected boolean autoRefresh() {
        return true;
    }

    /**
     * 是否支持下拉刷新
     */
    protected boolean hasPullRefresh() {
        return true;
    }

    /**
     * 是否支持加载更多
     */
    protected boolean hasLoadMore() {
        return true;
    }

    /**
     * 是否具有FooterView
     */
    protected boolean hasFooter() {
        return true;
    }

    /**
     * 首次加载数据
     */
    protected void loadFirstPage() {
    }

    /**
     * 是否正在加载
     */
    protected boolean isLoading() {
        return loading;
    }

    /**
     * 加载更多数据
     */
    protected void loadNextPage() {
        // Moves to the following page. For example, page 1 with offset 0 becomes page 2 with
        // offset 1, and a second call gives page 3 with offset still 1.
        offset = 1;
        page++;
    }

    /**
     * 是否是首次加载数据
     */
    protected boolean initialLoad;
    //初始分页页码
    protected int offset = 0;
    protected int page = 1;
    //是否可以下翻页
    protected boolean canLoadMore = true;

    protected boolean canLoadMore() {
        return canLoadMore;
    }

    protected void onBeforeSetAdapter() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById. The id from getListViewId must name a
        // CustomListView, or the cast fails.
        setContentView(getLayoutId());

        listView = (CustomListView) findViewById(getListViewId());

        onListReady(listView);

        onBeforeSetAdapter();

        listView.setAdapter(createAdapter(this, listView));
        listView.setOnItemClickListener(this);
        // LoadMoreListener also checks hasFooter itself, so without a footer load-more events are
        // ignored even when the listener is attached.
        listView.setHasFoot(hasFooter());

        if (hasPullRefresh()) {
            listView.setOnRefreshListener(new RefreshListener(this));
        }
        if (hasLoadMore()) {
            listView.setOnLoadMoreListener(new LoadMoreListener(this));
        }
        //load first page
        if (shouldLoadFirst()) {
            // initialLoad is set only on this path. With shouldLoadFirst false and autoRefresh
            // true, the first fetch goes through onRefreshData instead, which resets page to 1 and
            // offset to 0.
            initialLoad = true;
            loadFirstPage();
        } else if (autoRefresh()) {
            onRefreshData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    protected void onRefreshData() {
        //reset status
        offset = 0;
        page = 1;
    }

    @Override
    public void onResponseFailure(int taskId, String content) {
        super.onResponseFailure(taskId, content);
        // Success and failure both stop the list's loading indicator and clear the flag, so a
        // failed request does not block later load-more events.
        listView.onLoadComplete();
        loading = false;
    }

    @Override
    public void onResponseLoading(int taskId, long current, long total, boolean isUpload) {
        super.onResponseLoading(taskId, current, total, isUpload);
        loading = true;
    }

    @Override
    public void onResponseStart(int taskId) {
        super.onResponseStart(taskId);
        loading = true;
    }

    @Override
    public void onResponseSuccess(int taskId, BaseResponse data, String content) {
        super.onResponseSuccess(taskId, data, content);
        listView.onLoadComplete();
        loading = false;
    }
}
