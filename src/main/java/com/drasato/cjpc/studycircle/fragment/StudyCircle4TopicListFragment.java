/*
 * Shows the posts under one study-circle topic as a refreshable, pageable list, with the topic
 * itself as a list header and a head bar that fades from transparent to solid as that header
 * scrolls away. The topic is read from the hosting activity's intent in onCreate, and page loads,
 * follow/unfollow requests, sharing and the publish and group-chat screens all use it. Requests
 * are posted with numeric task ids (19 follow, 20 unfollow, 25 page load, 33 comment), and
 * onResponseSuccess switches on those ids to update the items list, the follow state or the
 * selected post's comments. Events posted on EventBus by other screens update or remove rows in
 * place or trigger a refresh; the fragment is registered from onCreate to onDestroy.
 */
package com.drasato.cjpc.studycircle.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.base.fragment.BaseRefreshListFragment;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.chat.activity.GroupListActivity;
import com.drasato.cjpc.common.keyboard.utils.KeyboardUtils;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.utils.BitmapUtils;
import com.drasato.cjpc.detail.request.CollectRequest;
import com.drasato.cjpc.event.BaseEvent;
import com.drasato.cjpc.event.BlogDeleteEvent;
import com.drasato.cjpc.event.BlogUpdateEvent;
import com.drasato.cjpc.event.CollectChangedEvent;
import com.drasato.cjpc.event.RefreshEvent;
import com.drasato.cjpc.other.session.LoginSession;
import com.drasato.cjpc.share.ShareModel;
import com.drasato.cjpc.studycircle.activity.PublishedActivity;
import com.drasato.cjpc.studycircle.adapter.StudyCircleAdapter;
import com.drasato.cjpc.studycircle.model.CommentResultDto;
import com.drasato.cjpc.studycircle.model.StudyCircleItem;
import com.drasato.cjpc.studycircle.model.StudyCircleResultDto;
import com.drasato.cjpc.studycircle.response.StudyCircleResponseHandler;
import com.drasato.cjpc.studycircle.view.CommentEmojiView;
import com.drasato.cjpc.studycircle.view.CommentListener;
import com.drasato.cjpc.studycircle.view.StudyCircleItemActionListener;
import com.drasato.cjpc.topic.model.Topic;
import com.drasato.cjpc.topic.view.TopicItemView;
import com.drasato.cjpc.view.widget.CustomListView;
import com.drasato.cjpc.view.widget.CustomListViewListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习圈某话题下的帖子列表
 */
public class StudyCircle4TopicListFragment extends BaseRefreshListFragment implements View.OnClickListener, CommentListener,
        StudyCircleItemActionListener, CustomListViewListener {

    /**
     * Log tag passed to every hlog call in this class.
     */
    private static final String TAG = StudyCircle4TopicListFragment.class.getSimpleName();

    /**
     * Cached in onCreateDataView and used for resources, requests, keyboard calls and navigation;
     * onResponseSuccess ignores responses while it is null or finishing.
     */
    private FragmentActivity activity;

    /**
     * Built in setAdapter; it gets the whole list through setData and single-row changes through
     * updateItem.
     */
    private StudyCircleAdapter adapter;

    private TopicItemView headerView;

    /**
     * Backing list for the adapter. Case 25 replaces it when loadType is 0 and appends to it
     * otherwise, and delete events remove from it. It starts empty so the event and click handlers
     * can scan it before the first page arrives.
     */
    private List<StudyCircleItem> items = new ArrayList<StudyCircleItem>();

    /**
     * Taken from the intent extra "topic" in onCreate and dereferenced without null checks in most
     * methods, so the launching intent has to carry it.
     */
    private Topic topic;

    /**
     * Set by onItemAction and read when a comment is sent and when its success response arrives;
     * selectedPosition is the row index handed back to adapter.updateItem.
     */
    private StudyCircleItem selectedItem;
    private int selectedPosition;

    /**
     * Follow state. Each page load sets it from the server's isCollect flag, and a successful task
     * 19 or 20 sets it. onClick passes it to collect(), so tapping while followed sends the
     * unfollow request.
     */
    private boolean collected;
    private Resources resources;

    @ViewInject(R.id.tv_sendnewbolg)
    private FrameLayout sendBlogLayout;

    @ViewInject(R.id.rlt_collect)
    private FrameLayout collectLayout;

    @ViewInject(R.id.btn_favour)
    private Button favourButton;

    @ViewInject(R.id.tv_group_chat)
    private FrameLayout groupChatLayout;

    @ViewInject(R.id.bottom)
    private CommentEmojiView commentView;

    @ViewInject(R.id.rl_title)
    private RelativeLayout titleLayout;

    @ViewInject(R.id.headbar_left_btn_container)
    private FrameLayout leftBtnContainer;
    @ViewInject(R.id.headbar_left_btn)
    private TextView leftBtn;
    @ViewInject(R.id.headbar_right_btn_container)
    private FrameLayout rightBtnContainer;
    @ViewInject(R.id.headbar_right_btn)
    private TextView rightBtn;
    @ViewInject(R.id.headbar_title)
    private TextView titleView;


    /**
     * Blocks repeated follow taps. onClick clears it before sending. It becomes true again after a
     * success response for task 19 or 20, whatever the result flag says, or after any failure
     * response.
     */
    boolean collectEnabled = true;
    /**
     * delete=true posts to DEL_COLLECT_URL as task 20, and false posts to COLLECT_URL as task 19.
     * Both send the topic uuid with collectType "4", and the response comes back to this
     * fragment's onResponse callbacks.
     */
    private void collect(boolean delete) {
        try {
            CollectRequest request = new CollectRequest();
            RequestParams params = new RequestParams();
            params.addBodyParameter("collectId", topic.uuid);
            params.addBodyParameter("collectType", "4");
            request.postRequest(delete ? ApiUrls.DEL_COLLECT_URL : ApiUrls.COLLECT_URL, params,
                    delete ? 20 : 19, this, getActivity());
        } catch (Exception ex) {

        }
    }

    /**
     * setBounds is needed because setCompoundDrawables draws a drawable only inside its bounds;
     * here the bounds are its minimum size.
     */
    private void updateCollectIcon(boolean collected) {
        Resources r = getResources();
        if (collected) {
            Drawable favour = r.getDrawable(R.drawable.topic_bottom_like_selected);
            favour.setBounds(0, 0, favour.getMinimumWidth(), favour.getMinimumHeight());
            favourButton.setCompoundDrawables(favour, null, null, null);
        } else {
            Drawable dFavour = r.getDrawable(R.drawable.topic_bottom_like_unselected);
            dFavour.setBounds(0, 0, dFavour.getMinimumWidth(), dFavour.getMinimumHeight());
            favourButton.setCompoundDrawables(dFavour, null, null, null);
        }
    }

    /**
     * Must run after injection. It fills the resources field before applyTransparentHeadBar uses
     * it, and it sets the background alpha to 0 so the head bar starts fully see-through over the
     * header.
     */
    private void initViews() {
        resources = activity.getResources();

        leftBtnContainer.setOnClickListener(this);
        rightBtnContainer.setOnClickListener(this);
        titleLayout.getBackground().setAlpha(0);
        applyTransparentHeadBar();

        collectLayout.setOnClickListener(this);
        sendBlogLayout.setOnClickListener(this);
        commentView.setCommentListener(this);
        groupChatLayout.setOnClickListener(this);
    }

    /**
     * Asks the server for page pageNo of this topic with 20 posts per page as task 25. The same 20
     * is used in case 25: a page shorter than that turns paging off.
     */
    private void loadTopicBlogs() {
        try {
            StudyCircleResponseHandler handler = new StudyCircleResponseHandler();
            RequestParams params = new RequestParams();
            params.addBodyParameter("topicId", topic.uuid);
            params.addBodyParameter("pageSize", "20");
            params.addBodyParameter("pageNo", "" + pageNo);


            handler.postRequest(ApiUrls.TOPIC_BLOG_URL, params, 25, this, activity);
        } catch (Exception ex) {
            hlog.error(TAG, ex);
        }
    }

    /**
     * Look used over the header: white share and back icons, title hidden.
     */
    private void applyTransparentHeadBar(){
        Drawable share = resources.getDrawable(R.drawable.icon_share_02);
        share.setBounds(0, 0, share.getMinimumWidth(), share.getMinimumHeight());
        rightBtn.setCompoundDrawables(share, null, null, null);

        Drawable left = resources.getDrawable(R.drawable.headbar_left_backbutton_white);
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        leftBtn.setCompoundDrawables(left, null, null, null);

        titleView.setVisibility(View.GONE);
    }

    /**
     * Look used once the header has mostly scrolled away: dark icons and the topic name as title,
     * or an empty title when the name is empty.
     */
    private void applySolidHeadBar(){
        Drawable share = resources.getDrawable(R.drawable.icon_share);
        share.setBounds(0, 0, share.getMinimumWidth(), share.getMinimumHeight());
        rightBtn.setCompoundDrawables(share, null, null, null);

        Drawable left = resources.getDrawable(R.drawable.headbar_left_backbutton);
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        leftBtn.setCompoundDrawables(left, null, null, null);

        titleView.setVisibility(View.VISIBLE);
        String title = TextUtils.isEmpty(topic.topic)?"":topic.topic;
        titleView.setText(title);
    }

    @Override
    protected ViewGroup onCreateDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();

        // Layout is inflated without attaching, and views are injected before initViews touches
        // them.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.studycircle_topiclist_fragment, container, false);
        ViewUtils.inject(this, rootView);
        initViews();
        return rootView;
    }

    /**
     * Keeps the list reference that onScroll, onRefreshData and case 25 use, and registers this
     * fragment as its listener.
     */
    @Override
    protected ListAdapter setAdapter(Context context, CustomListView listView) {
        this.listView = listView;
        listView.setCustomListViewListener(this);
        this.adapter = new StudyCircleAdapter(context, this);
        listView.setAdapter(adapter);
        adapter.setListView(this.listView);
        return adapter;
    }

    @Override
    protected void onViewReady() {
        // First page load once the base class reports the view ready.
        loadTopicBlogs();
    }

    int childHeight ;

    /**
     * 滑动监听，根据滑动距离改变标题头的透明度
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(firstVisibleItem==1){
            View c = listView.getChildAt(0);
            if (c != null) {
                // getTop turns negative as the row moves up past the list top, so negating it
                // gives the distance scrolled.
                int scrollY = -c.getTop();   //  当前滑动过的距离
                childHeight = c.getHeight();
                // Offsets outside 0..height are skipped, so the alpha keeps its last value.
                if (scrollY <= childHeight && scrollY >= 0) {
                    //滑动距离占头部高度的比例
                    float alphaTimes = (float)scrollY/childHeight;
                    //设置标题头背景色渐变
                    titleLayout.getBackground().setAlpha((int)(alphaTimes*255));
                    // Above 130 out of 255 the bar switches to the dark icons and title. Example:
                    // alpha 127 keeps the white icons and 133 switches.
                    if(((int)(alphaTimes * 255)) > 130){
                        applySolidHeadBar();
                    }else {
                        applyTransparentHeadBar();
                    }
                    // Redraws the bar so the new background alpha shows at once.
                    titleLayout.invalidate();
                }
            }
        }else if(firstVisibleItem > 1){
            titleLayout.getBackground().setAlpha(255);
            applySolidHeadBar();
        }else{
            titleLayout.getBackground().setAlpha(0);
            applyTransparentHeadBar();
        }
    }

    @Override
    protected void addHeaderView(ListView listView) {
        // Inflated with no parent and bound to the topic that onCreate read, then added as a list
        // header.
        this.headerView = (TopicItemView) activity.getLayoutInflater().inflate(R.layout.studycircle_topiclist_fragment_item_header, null);
        headerView.bindTopic(topic, activity);
        listView.addHeaderView(headerView);
    }

    /**
     * Toggles the comment box for the tapped post and shows or hides the keyboard with it. The
     * post and its position are recorded even when the box is being closed.
     */
    @Override
    public void onItemAction(StudyCircleItem item, int position) {
        selectedItem = item;
        selectedPosition = position;

        if(commentView.getVisibility() == View.VISIBLE) {
            commentView.setVisibility(View.GONE);
            KeyboardUtils.hideKeyboard(activity);
        }else {
            commentView.setVisibility(View.VISIBLE);
            KeyboardUtils.showKeyboard(commentView.getEditText());
        }
    }

    /**
     * A plain comment sends an empty target, so no parentId is added.
     */
    @Override
    public void sendComment(String content) {
        sendComment(content, "");
    }

    /**
     * Comments on selectedItem as task 33. parentId is sent only for a non-empty target. userId
     * comes from the stored login session, and onResponseStart shows a progress dialog for this
     * task id.
     */
    public void sendComment(String content, String toUserId) {
        try {
            StudyCircleResponseHandler handler = new StudyCircleResponseHandler();
            RequestParams params = new RequestParams();
            params.addBodyParameter("masterId", selectedItem.uuid);
            if (!TextUtils.isEmpty(toUserId)) {
                params.addBodyParameter("parentId", toUserId);
            }
            params.addBodyParameter("userId", LoginSession.loadLoginUser(activity).respObject.user.uuid);
            params.addBodyParameter("content", content);
            params.addBodyParameter("type", "0");

            handler.postRequest(ApiUrls.COMMENT_CREATE_ALT_URL, params, 33, this, activity);

        } catch (Exception ex) {
        }
    }

    @Override
    protected void loadMoreData() {
        // The base hook runs first, then the page for the current pageNo is requested.
        super.loadMoreData();
        loadTopicBlogs();
    }

    @Override
    public void onDismissComment() {
        // Hides the keyboard only when it is shown, and clears and hides the comment box only when
        // it is visible.
        if(KeyboardUtils.isKeyboardShown(activity)){
            KeyboardUtils.hideKeyboard(activity);
        }
        if(commentView.getVisibility() == View.VISIBLE) {
            commentView.clearText();
            commentView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isDataHasMore() {
        return super.isDataHasMore();
    }

    @Override
    protected ShareModel getShareModle() {
        // Fills the share data from the topic. loadImageSync blocks the calling thread until the
        // image is loaded or fails. A loaded image is scaled to a 75x75 thumbnail. With no image
        // URL or a failed load, a bundled placeholder bitmap and a fixed placeholder image address
        // are used.
        ShareModel shareModel = new ShareModel();
        shareModel.title = topic.topic;
        shareModel.url = getShareUrl();
        shareModel.content = topic.memo;
        shareModel.imageUrl = topic.topicImg;
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(shareModel.imageUrl)) {
            bitmap = ImageLoader.getInstance().loadImageSync(
                    shareModel.imageUrl);
        }
        if (bitmap != null) {
            shareModel.thumbnail = Bitmap.createScaledBitmap(bitmap, 75, 75, true);
        } else {
            shareModel.thumbnail = BitmapUtils.drawableToBitmap(activity.getResources().getDrawable(R.drawable.ph_topic_160_120));
            shareModel.imageUrl= "http://images.example/affix%2Fph_topic.png";
        }
        return shareModel;
    }

    @Override
    protected boolean isLoadMoreEnable() {
        return super.isLoadMoreEnable();
    }

    @Override
    protected boolean isNeedLoadDataFromCache() {
       // Turned off so every load goes to the network.
       return false;
    }

    @Override
    protected int getRefreshLoadMoreViewId() {
        // Id of the list view inside this fragment's layout.
        return R.id.lv_content;
    }

    /**
     * Puts the topic uuid into the share page path. Example: uuid "abc" gives BASE_URL +
     * "topic/share.shtml?topicId=abc".
     */
    public String getShareUrl() {//获取话题分享的连接
        return String.format(ApiUrls.BASE_URL + "topic/share.shtml?topicId=%s", topic.uuid);
    }

    @Override
    public void onBarBtnClick(View view) {
        super.onBarBtnClick(view);
        if (view.getId() == R.id.headbar_left_btn) {
            getActivity().finish();
        } else if (view.getId() == R.id.headbar_right_btn) {

            handleShare(0, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.headbar_left_btn_container:
            getActivity().finish();
            break;
            case R.id.headbar_right_btn_container:
             handleShare(0, null);
            break;
            case R.id.rlt_collect:
            // Skipped while a follow request is in flight. The wave animation plays only when a
            // request is actually sent.
            if (collectEnabled){
                collectEnabled = false;
                favourButton.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.wave_scale));
                collect(collected);
            }
            break;
            case R.id.tv_sendnewbolg:
                // Opens the publish screen with the topic under the same "topic" key this fragment
                // reads.
                Intent intent = new Intent(activity, PublishedActivity.class);
                intent.putExtra("topic",topic);
                activity.startActivity(intent);
                break;
            case R.id.tv_group_chat:
                // Opens the group list for this topic as relation id and name, with group type 3.
                Intent groupChatIntent = new Intent(activity,GroupListActivity.class);
                groupChatIntent.putExtra("relationId",topic.uuid);
                groupChatIntent.putExtra("relationName",topic.topic);
                groupChatIntent.putExtra("groupType",3);

                activity.startActivity(groupChatIntent);
                break;

        }


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers before the views exist, so events can arrive as soon as the fragment is
        // created. The topic must be read here, before the header binds it.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        topic = (Topic)getActivity().getIntent().getSerializableExtra("topic");
    }

    @Override
    public void onDestroy() {
        // Unregisters so the bus drops its reference to this destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Events are delivered on the main thread, so the adapter can be changed directly. Only update
     * type 3 is handled, and the first post with the same uuid is replaced in place. For a delete,
     * the first match is removed and the shortened list is pushed to the adapter.
     */
    public void onEventMainThread(BaseEvent event) {
        if(event instanceof BlogUpdateEvent) {
            int type = ((BlogUpdateEvent) event).type;
            StudyCircleItem item = ((BlogUpdateEvent) event).item;
            if (type == 3) {
                for (int i = 0; i < items.size(); i++) {

                    if (items.get(i).uuid.equals(item.uuid)) {
                        adapter.updateItem(i, item);
                        break;
                    }
                }
            }
        } else if(event instanceof  BlogDeleteEvent) {


            String blogId = ((BlogDeleteEvent) event).blogId;

            for(int i = 0; i < items.size(); i++) {

                if(blogId.equals(items.get(i).uuid)) {

                    items.remove(i);
                    adapter.setData(items);
                    break;
                }
            }
        } else if(event instanceof RefreshEvent) {
            // 刷新
            onRefreshData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        super.onItemClick(parent, view, position, id);
        // Subtracts two leading rows so pos indexes items. Example: position 2 opens items[0].
        // Negative positions, an empty list and pos equal to the list size (the footer row) return
        // without opening.
        int pos = position - 2;
        if(items == null
            || (isDataHasMore && items.size() == pos)
            || items.size() <= 0
            || items.size() == pos
            || pos < 0) {
            return;
        }

        // Opens the post's detail screen with source code 3.
        ActivityNavigator.openStudyCircleDetail(activity, items.get(position -2).uuid, items.get(position -2), 3);

    }

    @Override
    protected void onRefreshData() {
        // Resets the list's refresh state and reloads. Case 25 replaces the list when loadType is
        // 0.
        super.onRefreshData();
        listView.setRefresh(0);
        loadTopicBlogs();
    }

    @Override
    public void onResponseFailure(int taskId, String content) {
        super.onResponseFailure(taskId, content);
        // A failure for any task id re-enables the follow button, including page loads and
        // comments.
        collectEnabled = true;
    }

    @Override
    public void onResponseStart(int taskId) {
        super.onResponseStart(taskId);
        // Only the comment task shows a progress dialog.
        if (taskId == 33) {
            showProgress("评论中...", true);
        }
    }

    @Override
    public void onResponseSuccess(int taskId, BaseResponse response, String content) {
        // Returns before the base handler when the activity is gone, so no views or toasts are
        // touched after it finishes.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        super.onResponseSuccess(taskId, response, content);
        hlog.info(TAG, "onResponseSuccesstaskId = " + taskId + ",content = " + content);

        switch (taskId) {
            case 19:
                try {
                    collectEnabled = true;
                    // A false result or a null response still re-enables the button but leaves the
                    // icon and state unchanged.
                    if (activity == null || activity.isFinishing() || response == null || !response.result) {
                        return;
                    }
                    showToast("关注成功！");
                    collected = true;
                    updateCollectIcon(collected);
                    // Other screens learn that the follow state changed through this event.
                    EventBus.getDefault().post(new CollectChangedEvent());

                } catch (Exception ex) {
                    hlog.error(TAG, ex);
                }
                break;
            case 20:
                try {
                    collectEnabled = true;
                    if (activity == null || activity.isFinishing() || response == null || !response.result) {
                        return;
                    }
                    showToast("取消关注成功！");
                    collected = false;
                    updateCollectIcon(collected);
                    EventBus.getDefault().post(new CollectChangedEvent());

                } catch (Exception ex) {
                    hlog.error(TAG, ex);
                }
                break;
            // A response with no blog list stops paging but still pushes the current items.
            // Example: 20 posts keep paging on, 7 posts turn it off.
            case 25:
                try {
                    StudyCircleResultDto responseDto = (StudyCircleResultDto) response;
                    if(responseDto == null
                            || responseDto.respObject == null
                            || responseDto.respObject.blogs == null) {

                            isDataHasMore = false;

                    } else {
                        // Each page load refreshes the follow state and icon from the server.
                        collected = responseDto.respObject.isCollect;
                        updateCollectIcon(collected);
                        if (loadType == 0) {
                            items = responseDto.respObject.blogs;
                        } else {
                            items.addAll(responseDto.respObject.blogs);
                        }

                        if (responseDto.respObject.blogs.size() < 20) {
                            isDataHasMore = false;
                        } else {
                            isDataHasMore = true;
                        }
                    }
                    listView.setHasFoot(isDataHasMore);
                    adapter.setData(items);
                } catch (Exception ex) {
                    hlog.error(TAG, ex);
                }
                break;
            case 33:

                try {
                    // Parses the raw body again as a comment result. A false result shows the
                    // server's error message. On success the new comment is appended to the
                    // selected post, its count goes up by one and its row at selectedPosition is
                    // redrawn. Then the selection is cleared and the box is closed.
                    CommentResultDto responseDto = BaseResponse.get(
                            CommentResultDto.class, content);
                    if (!responseDto.result) {
                        showToast(responseDto.errorMsg);
                        return;
                    }
                    if(responseDto == null || responseDto.respObject == null) {
                        return;
                    }
                    if (selectedItem.comments == null) {
                        selectedItem.comments = new ArrayList<>();
                    }
                    selectedItem.comments.add(responseDto.respObject.comment);
                    selectedItem.commentCount = selectedItem.commentCount + 1;
                    adapter.updateItem(selectedPosition, selectedItem);
                    showToast("评论成功!");
                    selectedItem = null;
                    KeyboardUtils.hideKeyboard(activity);
                    commentView.clearText();
                    commentView.setVisibility(View.GONE);


                } catch (Exception ex) {
                    hlog.error(TAG, ex);
                    showToast("评论失败！");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Any keyboard still open from an earlier comment session is hidden when the screen comes
        // back.
        if(KeyboardUtils.isKeyboardShown(activity)){
            KeyboardUtils.hideKeyboard(activity);
        }
        super.onResume();
    }
}
