/*
 * Loads one category's contents page by page from CHANNEL_LIST_URL. The base list fragment calls
 * onRefreshData and onLoadMoreData; both post the same request with the base pageNo, and the reply
 * is flattened into rows, which replace the list on a refresh (loadType 0) or are appended on
 * load-more. A short page ends paging, and after every reply refreshErrorView chooses between the
 * list and an error page. The category uuid and flag come from the arguments set by the
 * two-argument constructor, so they survive re-creation by the fragment manager.
 */
package com.drasato.cjpc.discover.specialcolumn.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.base.fragment.BaseCacheListFragment;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.utils.NetworkUtils;
import com.drasato.cjpc.common.view.error.ErrorPageType;
import com.drasato.cjpc.discover.model.ChannelDto;
import com.drasato.cjpc.discover.model.ChannelItem;
import com.drasato.cjpc.discover.response.DiscoverResponseHandler;
import com.drasato.cjpc.discover.specialcolumn.adapter.SpecialColumnAdapter;
import com.drasato.cjpc.other.model.LoginUserDto;
import com.drasato.cjpc.other.session.LoginSession;
import com.drasato.cjpc.view.widget.CustomListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of ScrollViewMainActivity: the contents of one 专栏/活动 category, 20 at a time, with
 * pull-to-refresh and load-more.
 */
public class SpecialColumnListFragment extends BaseCacheListFragment {

    private static final String TAG = SpecialColumnListFragment.class.getSimpleName();

    private static final int PAGE_SIZE = 20;

    /**
     * Sent as channelId; null until onCreate reads the arguments.
     */
    private String categoryUuid;

    /** 0 专栏, otherwise 活动 (as ScrollViewMainActivity's FLAG) */
    private int flag;

    private SpecialColumnAdapter adapter;

    /**
     * Every row shown so far: replaced on refresh, grown on load-more.
     */
    private List<ChannelItem> items = new ArrayList<ChannelItem>();

    /** Used by the fragment manager when it re-creates the page; the category comes from the arguments. */
    public SpecialColumnListFragment() {
    }

    public SpecialColumnListFragment(String categoryUuid, int flag) {
        Bundle args = new Bundle();
        args.putString("categoryUuid", categoryUuid);
        args.putInt("flag", flag);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryUuid = getArguments().getString("categoryUuid");
            flag = getArguments().getInt("flag");
        }
    }

    @Override
    protected ViewGroup onCreateDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.discover_specialcolumn_list_fragment, container, false);
        setupErrorView(view);
        return view;
    }

    @Override
    protected boolean isNeedLoadDataFromCache() {
        // Always loads from the network; no cached copy is shown first.
        return false;
    }

    @Override
    protected ListAdapter setAdapter(Context context, CustomListView listView) {
        adapter = new SpecialColumnAdapter(context);
        return adapter;
    }

    @Override
    protected int getRefreshLoadMoreViewId() {
        return R.id.lv_content;
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        requestContents();
    }

    @Override
    protected void onLoadMoreData() {
        super.onLoadMoreData();
        requestContents();
    }

    private void requestContents() {
        try {
            RequestParams params = new RequestParams();
            params.addBodyParameter("channelId", categoryUuid);
            // pageNo is the base class's counter; this request only reads it.
            params.addBodyParameter("pageNo", pageNo + "");
            params.addBodyParameter("pageSize", PAGE_SIZE + "");
            LoginUserDto loginUser = LoginSession.loadLoginUser(getActivity());
            // userId is sent only for a signed-in user whose profile is loaded; otherwise the
            // request goes out without it.
            if (loginUser != null && loginUser.respObject != null && loginUser.respObject.user != null) {
                params.addBodyParameter("userId", loginUser.respObject.user.uuid);
            }
            new DiscoverResponseHandler().postRequest(ApiUrls.CHANNEL_LIST_URL, params,
                    DiscoverResponseHandler.TASK_CHANNEL_CONTENTS, this, getActivity());
        } catch (Exception e) {
            hlog.error(TAG, e);
        }
    }

    @Override
    public void onResponseSuccess(int taskId, BaseResponse resp, String content) {
        super.onResponseSuccess(taskId, resp, content);
        // Replies for other tasks, and replies that arrive after the fragment has left its
        // activity, are ignored; the latter would have no context for the views or the network
        // check.
        if (taskId != DiscoverResponseHandler.TASK_CHANNEL_CONTENTS || getActivity() == null) {
            return;
        }
        List<ChannelItem> page = new ArrayList<ChannelItem>();
        ChannelDto channels = (ChannelDto) resp;
        if (channels != null && channels.result && channels.respObject != null) {
            // Every channel of the reply adds its contents in order; a channel with null contents
            // adds nothing.
            for (ChannelDto.ChannelItemDto channel : channels.respObject.channelList) {
                if (channel.contents != null) {
                    page.addAll(channel.contents);
                }
            }
        } else if (channels != null) {
            showToast(channels.errorMsg);
        }
        if (loadType == 0) {
            items = page;
        } else {
            items.addAll(page);
        }
        // A full page means more may follow: 20 rows keep the footer, 13 rows hide it and stop
        // load-more.
        isDataHasMore = page.size() >= PAGE_SIZE;
        listView.setHasFoot(isDataHasMore);
        adapter.setData(items);
        refreshErrorView();
    }

    @Override
    public void onResponseFailure(int taskId, String content) {
        super.onResponseFailure(taskId, content);
        if (getActivity() != null) {
            refreshErrorView();
        }
    }

    /**
     * The error page shows only while no row is loaded: without a network it is
     * NetworkNotAvailable, otherwise NoData.
     */
    private void refreshErrorView() {
        if (items != null && items.size() != 0) {
            hideErrorView();
        } else if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            setupErrorView(ErrorPageType.NetworkNotAvailable, R.drawable.error_page_data);
        } else {
            setupErrorView(ErrorPageType.NoData, R.drawable.error_page_data);
        }
    }
}
