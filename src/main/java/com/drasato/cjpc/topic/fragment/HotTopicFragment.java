/*
 * Shows a paged, refreshable list of topics in one of two modes set by the launching intent's
 * "type" extra. With type 0 it loads all topics, and tapping one posts an ItemSelectEvent with
 * that topic and closes the screen; with type 1 it loads the topics collected by the intent's
 * userId, tapping opens topic detail and a long press offers to unfollow. Requests use task id 21
 * for listing and 20 for unfollowing, which the response callbacks switch on. The topics field is
 * the shared state: responses replace, extend or shrink it, and each change is pushed to the
 * adapter before the error view is refreshed.
 */
package com.drasato.cjpc.topic.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import de.greenrobot.event.EventBus;
import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.base.fragment.BaseCacheListFragment;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.utils.NetworkUtils;
import com.drasato.cjpc.common.view.error.ErrorPageType;
import com.drasato.cjpc.detail.request.CollectRequest;
import com.drasato.cjpc.dialog.DialogHelper;
import com.drasato.cjpc.event.CollectChangedEvent;
import com.drasato.cjpc.event.ItemSelectEvent;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.other.response.TopicResponseHandler;
import com.drasato.cjpc.topic.adapter.TopicAdapter;
import com.drasato.cjpc.topic.model.Topic;
import com.drasato.cjpc.topic.model.TopicResultDto;
import com.drasato.cjpc.view.widget.CustomListView;

import java.util.ArrayList;
import java.util.List;

public class HotTopicFragment extends BaseCacheListFragment implements
        AdapterView.OnItemLongClickListener
{
    /**
     * Points to the fragment whose onCreateDataView ran last.
     */
    public static HotTopicFragment instance;
    private final static String TAG = HotTopicFragment.class.getSimpleName();
    private TopicAdapter adapter;
    private List<Topic> topics = new ArrayList<Topic>();
    @ViewInject(R.id.headbar)
    HeadBar headBar;
    FragmentActivity activity;
    /**
     * Mode from the intent's "type" extra, default 0: 0 lists all topics and returns a tapped one,
     * 1 lists the userId's collected topics.
     */
    private int type = 0;
    private String userId;
    private String userName;
    @ViewInject(R.id.page_content)
    private RelativeLayout pageContent;
    private RequestParams request;
    /**
     * Row index saved when the unfollow dialog opens and removed from topics once task 20
     * succeeds; another long press before then overwrites it.
     */
    private int deletePosition;
    Dialog dialog;

    private void showDeleteDialog(String topicId, int position)
    {
        deletePosition = position;
        dialog = DialogHelper.showCopyDialog(activity, "删除", "取消",
                new DeleteConfirmListener(this, topicId));

    }

    public void unfollowTopic(String collectId)
    {

        try
        {
            CollectRequest collectRequest = new CollectRequest();
            RequestParams requestParams = new RequestParams();
            // The topic uuid is sent as collectId with a fixed collectType of "4"; task id 20
            // routes the reply to the unfollow branches of onResponseSuccess and
            // onResponseFailure.
            requestParams.addBodyParameter("collectId", collectId);
            requestParams.addBodyParameter("collectType", "4");
            collectRequest.postRequest(ApiUrls.DEL_COLLECT_URL, requestParams, 20,
                    this, getActivity());
        } catch (Exception e)
        {
        }
    }

    private void initHeadBar()
    {
        // Attaches the error view to pageContent, so ViewUtils.inject must already have filled
        // that field.
        setupErrorView(pageContent);
        headBar.setListener(this);
        // Type 0 shows only a right button that finishes the activity; type 1 shows a back button
        // and a title built from userName.
        if (type == 0)
        {

            headBar.leftBtnContainer.setVisibility(View.GONE);
            headBar.rightBtnContainer.setVisibility(View.VISIBLE);
            headBar.rightBtn.setText("取消");
            headBar.rightBtn.setTextColor(activity.getResources().getColor(
                    R.color.app_color_main));
            headBar.rightBtnContainer
                    .setOnClickListener(new FinishClickListener(this));
        } else
        {
            headBar.leftBtnContainer.setVisibility(View.VISIBLE);
            headBar.leftBtnContainer
                    .setOnClickListener(new BackClickListener(this));
            headBar.rightBtnContainer.setVisibility(View.GONE);
            headBar.setTitle(userName + "关注的话题");
        }

    }

    @Override
    protected ViewGroup onCreateDataView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState)
    {
        activity = getActivity();
        // The extras are read before initHeadBar, whose layout depends on type and userName.
        type = activity.getIntent().getIntExtra("type", 0);
        userId = activity.getIntent().getStringExtra("userId");
        userName = activity.getIntent().getStringExtra("userName");
        instance = this;
        ViewGroup view = (ViewGroup) inflater.inflate(
                R.layout.topic_fragment_hottopic, container, false);
        // Fills the @ViewInject fields headBar and pageContent from the inflated view; initHeadBar
        // dereferences both.
        ViewUtils.inject(this, view);
        initHeadBar();

        return view;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id)
    {
        boolean consumed = false;
        // Shifted by one like onItemClick, so list position 1 becomes topics index 0.
        position = position - 1;
        // Ignores the press when topics is empty or when the index equals topics.size(), the row
        // after the last topic; with 3 topics, list position 4 gives index 3 and is ignored.
        if ((isDataHasMore && topics.size() == position && position != 0)
                || (!isDataHasMore && topics.size() == position && position == 0)
                || topics.size() <= 0 || topics.size() == position)
        {

        } else
        {
            // Only the collected-topics mode consumes the long press; in type 0 it returns false,
            // leaving the press unconsumed.
            if (type == 1)
            {
                consumed = true;
                showDeleteDialog(topics.get(position).uuid, position);
            }
        }
        return consumed;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        super.onItemClick(parent, view, position, id);
        // the list header shifts item positions by one
        position = position - 1;
        // Same guard as onItemLongClick: empty topics or the row just past the last topic do
        // nothing.
        if ((isDataHasMore && topics.size() == position && position != 0)
                || (!isDataHasMore && topics.size() == position && position == 0)
                || topics.size() <= 0 || topics.size() == position)
        {

        } else
        {
            if (type == 0)
            {
                // The topic travels back through an ItemSelectEvent posted on the default
                // EventBus, then the activity closes.
                EventBus.getDefault().post(
                        new ItemSelectEvent(2, null, null, topics
                                .get(position), null));
                activity.finish();
            } else
            {
                Topic topic = topics.get(position);
                if (topic != null && !TextUtils.isEmpty(topic.uuid))
                {
                    ActivityNavigator.openTopicDetail(getActivity(), topic);
                }
            }
        }

    }

    @Override
    protected void onLoadMoreData()
    {
        super.onLoadMoreData();
        // requestTopics sends the current pageNo, so any page change super makes happens first.
        requestTopics();
    }

    @Override
    protected void onRefreshData()
    {
        super.onRefreshData();
        listView.setRefresh(0);
        requestTopics();
    }

    private void requestTopics()
    {
        try
        {
            TopicResponseHandler responseHandler = new TopicResponseHandler();
            request = new RequestParams();
            // pageSize 10 pairs with the size check in onResponseSuccess: a page with fewer than
            // 10 topics marks the list complete.
            request.addBodyParameter("pageSize", "10");
            request.addBodyParameter("pageNo", pageNo + "");
            String url = null;
            // Type 1 adds the userId filter and uses the collected-topics URL; any other type uses
            // the general topic list URL.
            if (type == 1)
            {
                request.addBodyParameter("userId", userId);
                url = ApiUrls.USER_COLLECT_TOPIC_URL;
            } else
            {
                url = ApiUrls.TOPIC_LIST_URL;
            }
            responseHandler.postRequest(url, request, 21, this, activity);
        } catch (Exception e)
        {
            hlog.error(TAG, e);
        }
    }

    @Override
    public void onResponseFailure(int taskId, String failInfo)
    {
        super.onResponseFailure(taskId, failInfo);
        // A failed unfollow only shows a toast and leaves the row in place; a failed load redraws
        // the error view around whatever topics are already held.
        switch (taskId)
        {
        case 20:
            showToast("删除失败");
            break;
        case 21:
            refreshErrorView();
        break;
        }

    }

    public void refreshErrorView()
    {
        // When topics is non-empty the error view is hidden in both branches; only an empty list
        // shows a page, NetworkNotAvailable if the device is offline and NoData otherwise.
        if (!NetworkUtils.isNetworkAvailable(activity))
        {
            if ((topics != null && topics.size() != 0)
                    || (topics != null && topics.size() != 0))
            {
                hideErrorView();
            } else
            {
                setupErrorView(ErrorPageType.NetworkNotAvailable,
                        R.drawable.error_page_data);
            }
        } else
        {
            if ((topics != null && topics.size() != 0)
                    || (topics != null && topics.size() != 0))
            {
                hideErrorView();
            } else
            {
                setupErrorView(ErrorPageType.NoData, R.drawable.error_page_data);
            }
        }
    }

    @Override
    public void onResponseSuccess(int taskId, BaseResponse baseResponse,
            String content)
    {
        super.onResponseSuccess(taskId, baseResponse, content);
        hlog.debug(TAG, "onResponseSuccesstaskId = " + taskId + ",content = "
                + content);
        try
        {
            switch (taskId)
            {
            case 20:
                // The removal happens only while the activity is alive and the server reports
                // success, so a refused unfollow keeps the row.
                if (activity != null && activity.isFinishing() == false)
                {
                    if (baseResponse != null && baseResponse.result == true)
                    {
                        // CollectChangedEvent tells other subscribers the collection changed;
                        // setKeywords also calls notifyDataSetChanged so the list redraws without
                        // the removed topic.
                        EventBus.getDefault().post(new CollectChangedEvent());
                        topics.remove(deletePosition);
                        adapter.setData(topics);
                        adapter.setKeywords(null, true, false);
                        refreshErrorView();
                    }
                }
                break;
            case 21:
                // A response of another type fails this cast; the exception lands in the catch
                // below and is only logged.
                TopicResultDto topicResult = (TopicResultDto) baseResponse;
                if (topicResult != null && topicResult.respObject != null)
                {
                    if (topicResult.respObject.topics != null)
                    {
                        // loadType 0 replaces topics with the returned page; other values append
                        // it.
                        if (loadType == 0)
                        {
                            topics = topicResult.respObject.topics;
                        } else
                        {
                            topics.addAll(topicResult.respObject.topics);
                        }
                        // Fewer than 10 items means the last page: a reply of 7 sets isDataHasMore
                        // false, while exactly 10 sets it true and the next request decides.
                        if (topicResult.respObject.topics.size() < 10)
                        {// 数据已经全部加载完
                            isDataHasMore = false;
                        } else
                        {
                            isDataHasMore = true;
                        }
                    } else
                    {
                        isDataHasMore = false;
                    }
                } else
                {
                    isDataHasMore = false;
                }
                // The footer follows isDataHasMore, which is also false when the reply or its
                // topics list is null.
                listView.setHasFoot(isDataHasMore);
                adapter.setData(topics);
                adapter.setKeywords(null, true, false);
                refreshErrorView();
                break;
            }
        } catch (Exception e)
        {
            hlog.error(TAG, e);
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads the list every time the fragment resumes, including the first show and any
        // return from topic detail.
        onRefreshData();
    }

    @Override
    public void onBarBtnClick(View v)
    {
        switch (v.getId())
        {
        case R.id.headbar_right_btn:
            activity.finish();
            break;

        default:
            break;
        }
    }

    @Override
    protected int getRefreshLoadMoreViewId()
    {
        return R.id.lv_content;
    }

    @Override
    protected ListAdapter setAdapter(Context context, CustomListView listView)
    {
        // Keeps the list view for setRefresh and setHasFoot calls and registers this fragment for
        // long presses.
        this.listView = listView;
        adapter = new TopicAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(this);
        return adapter;

    }

    @Override
    protected boolean isLoading()
    {
        return super.isLoading();
    }

    @Override
    protected boolean isDataHasMore()
    {
        return super.isDataHasMore();
    }

    @Override
    protected boolean isNeedLoadDataFromCache()
    {
        // Returns false, telling the base class not to load this list from cache.
        return false;
    }
}
