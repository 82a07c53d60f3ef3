/*
 * Base for list screens that page data through a CustomListView, with an optional cache-first
 * start. onCreateView builds the layout from the subclass and finds the list by its id.
 * onActivityCreated then adds headers, sets the adapter and listeners, and starts either the cache
 * load or a first refresh. The base refresh and load-more methods only move loadType and pageNo.
 * The response callbacks track whether a request is running and end the list's loading state.
 * CacheListRefreshListener and CacheListLoadMoreListener read this shared state to decide whether
 * another page may be requested.
 */
package com.drasato.cjpc.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.view.widget.CustomListView;

public abstract class BaseCacheListFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {

    /**
     * 装载内容的View
     */
    protected ViewGroup rootView;

    /**
     * 列表控件
     */
    protected CustomListView listView;

    /**
     * While false, CacheListLoadMoreListener requests no further page and only updates the list's
     * end-of-data display.
     */
    protected boolean isDataHasMore = true;

    /**
     * 记录已经刷新的次数
     */
    protected int refreshCount;

    protected int loadType = 0;// 加载类型 0--刷新 1--加载更多
    protected int pageNo = 1;// 页面

    /**
     * True from the start of a request until success or failure; the load-more listener checks it
     * so a second page request is not fired while one is running.
     */
    private boolean isLoading;// 是否正在请求
    /**
     * Set just before onLoadDataFromCache runs on the first start, so subclasses can tell that
     * load apart from a network load.
     */
    protected boolean isFirstLoadingWithCache;// 第一次加载的时候从缓存加载

    protected boolean isLoading() {
        return this.isLoading;
    }

    @Override
    protected void onRefreshData() {
        // Returns paging to the first page: after three load-mores pageNo is 4, and a refresh puts
        // it back to 1 with loadType 0.
        loadType = 0;
        pageNo = 1;
    }

    protected void onLoadMoreData() {
        loadType = 1;
        // Advances one page per call; the load-more listener calls this only when more data exists
        // and no request is running.
        pageNo++;
    }

    protected boolean isDataHasMore() {
        return this.isDataHasMore;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Headers are added before setAdapter, as older ListView versions require.
        addHeaderView(listView);

        initHeadView();

        // listView is already set here because onCreateView runs before onActivityCreated in the
        // fragment lifecycle.
        listView.setAdapter(setAdapter(getActivity(), listView));
        listView.setOnItemClickListener(this);
        listView.setHasFoot(isHasFooter());

        if (isRefreshEnable()) {
            listView.setOnRefreshListener(new CacheListRefreshListener(this));
        }
        if (isLoadMoreEnable()) {
            listView.setOnLoadMoreListener(new CacheListLoadMoreListener(this));
        }
        // A cache start takes priority, and no refresh is started in that branch;
        // canRequestFirstInto is consulted only when there is no cache load.
        if (isNeedLoadDataFromCache()) {
            isFirstLoadingWithCache = true;
            onLoadDataFromCache();
        } else {
            if (canRequestFirstInto()) {
                onRefreshData();
            }
        }
    }

    protected boolean isHasFooter() {
        return true;
    }

    protected boolean isRefreshEnable() {
        return true;
    }

    protected boolean isLoadMoreEnable() {
        return true;
    }

    // 再加载第一个页面时是否从缓存获取
    protected abstract boolean isNeedLoadDataFromCache();

    protected void onLoadDataFromCache() {

    }

    protected boolean canRequestFirstInto() {
        return true;
    }

    protected void addHeaderView(ListView listView) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 获取装配数据的view
     */
    protected abstract ViewGroup onCreateDataView(LayoutInflater inflater,
                                                  ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = onCreateDataView(inflater, container, savedInstanceState);
        // The id must name a CustomListView inside the data view, because every later lifecycle
        // step uses listView.
        listView = (CustomListView) rootView.findViewById(getRefreshLoadMoreViewId());
        return rootView;
    }

    protected abstract ListAdapter setAdapter(final Context context,
                                              final CustomListView listView);

    protected abstract int getRefreshLoadMoreViewId();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    /**
     * 初始化头部
     */
    protected void initHeadView() {
    }

    @Override
    public void onResponseStart(int taskId) {
        super.onResponseStart(taskId);
        isLoading = true;
    }

    @Override
    public void onResponseLoading(int taskId, long current, long total,
                                  boolean isUpload) {
        super.onResponseLoading(taskId, current, total, isUpload);
        isLoading = true;
    }

    @Override
    public void onResponseSuccess(int taskId, BaseResponse data, String content) {
        super.onResponseSuccess(taskId, data, content);
        // Success and failure both end the list's loading state and clear isLoading, so the next
        // load-more may go ahead whichever way the request ends.
        listView.onLoadComplete();
        isLoading = false;
    }

    @Override
    public void onResponseFailure(int taskId, String content) {
        super.onResponseFailure(taskId, content);
        listView.onLoadComplete();
        isLoading = false;
    }
}
