/*
 * Base for list screens built on a CustomListView that page through data, with an optional
 * cache-first start. The subclass supplies the data view, the list's id and the adapter, and
 * onCreateView finds the list. onActivityCreated adds headers, runs onViewReady, sets the adapter
 * and listeners, and starts either the cache load or a first refresh. onRefreshData and
 * loadMoreData only set loadType and pageNo. The response callbacks track whether a request is
 * running and end the list's loading state, and RefreshListListener and LoadMoreListListener drive
 * these methods from list gestures.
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

/**
 * 包含CustomListView的Fragment基类
 */
public abstract class BaseRefreshListFragment extends ShareFragment implements
        AdapterView.OnItemClickListener {

    protected CustomListView listView;

    /**
     * 装载内容的View
     */
    protected ViewGroup rootView;

    /**
     * Set just before onLoadDataFromCache runs on the first start, so subclasses can tell that
     * load apart.
     */
    protected boolean isFirstLoading;

    /**
     * While false, LoadMoreListListener requests no further page.
     */
    protected boolean isDataHasMore = true;

    /**
     * True from the start of a request until success or failure; LoadMoreListListener checks it so
     * two page requests do not overlap.
     */
    private boolean isLoading;

    protected int loadType = 0;// 加载类型 0--刷新 1--加载更多
    protected int pageNo = 1;// 页面

    /**
     * 获取装配数据的view
     */
    protected abstract ViewGroup onCreateDataView(LayoutInflater inflater,
                                                  ViewGroup container, Bundle savedInstanceState);

    protected abstract ListAdapter setAdapter(final Context context, final CustomListView listView);

    //用于listview下设置header使用
    protected void addHeaderView(ListView listview) {

    }

    /**
     * 再加载第一个页面时是否从缓存获取
     */
    protected abstract boolean isNeedLoadDataFromCache();

//    用于第一次加载界面时是否加载缓存中的
    protected void onLoadDataFromCache() {

    }

    /**
     * Hook that runs after headers are added and before the adapter is set.
     */
    protected void onViewReady() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Headers are added before setAdapter, as older ListView versions require.
        addHeaderView(listView);

        onViewReady();
        listView.setAdapter(setAdapter(getActivity(), listView));
        listView.setOnItemClickListener(this);
        listView.setHasFoot(isHasFooter());

        // Here canRequestFirstInto decides whether pull-to-refresh is wired, while isRefreshEnable
        // below decides whether the first refresh runs; both default to true.
        if (canRequestFirstInto()) {
            listView.setOnRefreshListener(new RefreshListListener(this));
        }
        if (isLoadMoreEnable()) {
            listView.setOnLoadMoreListener(new LoadMoreListListener(this));
        }
        if (isNeedLoadDataFromCache()) {
            isFirstLoading = true;
            onLoadDataFromCache();
        } else {
            if(isRefreshEnable()){
                onRefreshData();
            }
        }
    }

    protected boolean canRequestFirstInto() {
        return true;
    }

    protected boolean isRefreshEnable() {
        return true;
    }

    protected boolean isLoadMoreEnable() {
        return true;
    }

    protected boolean isHasFooter() {
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected abstract int getRefreshLoadMoreViewId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = onCreateDataView(inflater, container, savedInstanceState);
        // The id must name a CustomListView inside the data view. listView is set here, before any
        // other step uses it, because onCreateView precedes onActivityCreated.
        listView = (CustomListView) rootView.findViewById(getRefreshLoadMoreViewId());
        return rootView;
    }

    /**
     * 刷新方法，每次刷新或其他向第一页请求的时候使用
     */
    @Override
    protected void onRefreshData() {
        loadType = 0;
        // Example: after two loadMoreData calls pageNo is 3, and a refresh returns it to 1 with
        // loadType 0.
        pageNo = 1;
    }

    /**
     * 加载更多时将页面参数更新
     */
    protected void loadMoreData() {
        loadType = 1;
        // Moves one page ahead per call; LoadMoreListListener calls it only when more data exists
        // and nothing is loading.
        pageNo++;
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
        // Both outcomes end the list's loading state and clear isLoading, so the next load-more
        // may go ahead.
        listView.onLoadComplete();
        isLoading = false;
    }

    @Override
    public void onResponseFailure(int taskId, String content) {
        super.onResponseFailure(taskId, content);
        listView.onLoadComplete();
        isLoading = false;
    }

    protected boolean isLoading() {
        return this.isLoading;
    }

    protected boolean isDataHasMore() {
        return this.isDataHasMore;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

}
