/*
 * Shows one study-circle blog post with its comments and lets the user add, reply to and delete
 * comments. onCreate takes the starting item, id and type from the activity intent. onViewReady
 * binds that item to the header view and posts a detail request (code 27); its success replaces
 * circleItem and rebuilds the list through refreshComments. Tapping a comment row either picks it
 * as replyTarget or, for the user's own comment, opens a delete popup; create (33) and delete (30)
 * successes edit circleItem.comments and commentCount locally before refreshing. EventBus
 * registration runs from onResume to onPause, and a BlogUpdateEvent carrying the current item is
 * posted when leaving.
 */
package com.drasato.cjpc.studycircle.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import de.greenrobot.event.EventBus;
import com.drasato.cjpc.common.image.ImageLoader;
import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.base.fragment.BaseRefreshListFragment;
import com.drasato.cjpc.common.keyboard.utils.KeyboardUtils;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.utils.BitmapUtils;
import com.drasato.cjpc.event.BaseEvent;
import com.drasato.cjpc.event.BlogDeleteEvent;
import com.drasato.cjpc.event.BlogUpdateEvent;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.other.session.LoginSession;
import com.drasato.cjpc.dialog.DeleteReplyPopup;
import com.drasato.cjpc.share.ShareModel;
import com.drasato.cjpc.studycircle.adapter.CommentAdapter;
import com.drasato.cjpc.studycircle.model.CommentInfo;
import com.drasato.cjpc.studycircle.model.CommentResultDto;
import com.drasato.cjpc.studycircle.model.StudyCircleDetailResultDto;
import com.drasato.cjpc.studycircle.model.StudyCircleItem;
import com.drasato.cjpc.studycircle.response.StudyCircleResponseHandler;
import com.drasato.cjpc.studycircle.view.CommentEmojiView;
import com.drasato.cjpc.studycircle.view.CommentSendListener;
import com.drasato.cjpc.studycircle.view.StudyCircleItemViewTop;
import com.drasato.cjpc.studycircle.view.StudyCircleItemActionListener;
import com.drasato.cjpc.view.widget.CustomListView;

import java.util.ArrayList;

public class StudyCircleDetailFragment extends BaseRefreshListFragment implements CommentSendListener, StudyCircleItemActionListener {

    private static final String logTag = StudyCircleDetailFragment.class.getSimpleName();
    /**
     * The post on screen: first the intent's "data" extra, then replaced by every successful
     * detail response, while comment creates and deletes change its list and count in place.
     */
    private StudyCircleItem circleItem;
    /**
     * Taken from the "id" extra; sent as blogId when loading and as masterId when creating a
     * comment, while deletion uses circleItem.uuid instead.
     */
    private String blogId = "";
    @ViewInject(R.id.headbar)
    private HeadBar headBar;
    @ViewInject(R.id.bottom)
    CommentEmojiView commentView;
    CommentAdapter adapter;
    /**
     * Comment being replied to or waiting for deletion; null means a new top-level comment. It is
     * cleared on any response failure, after a successful create or delete, and by onItemAction.
     */
    CommentInfo replyTarget;
    /**
     * Header view built in addHeaderView; showItem and onViewReady dereference it, so it has to
     * exist before they run.
     */
    StudyCircleItemViewTop itemViewTop;
    private int type;

    /**
     * Hooks the comment input to sendComment, puts a touch listener built with this fragment on
     * the list, and routes head bar clicks to onBarBtnClick.
     */
    private void setupViews(ViewGroup parent) {
        commentView.setCommentListener(this);
        listView = (CustomListView) parent.findViewById(getRefreshLoadMoreViewId());
        listView.setOnTouchListener(new HideKeyboardTouchListener(this));
        headBar.setListener(this);
    }

    private void showItem(StudyCircleItem item) {
        if (item != null) {
            itemViewTop.bindItem(item, context, null, 0);
        }
    }

    /**
     * The reply comes back to onResponseSuccess or onResponseFailure under code 27. An exception
     * thrown before sending is swallowed, so nothing is requested and nothing is shown.
     */
    private void loadDetail() {
        try {
            StudyCircleResponseHandler handler = new StudyCircleResponseHandler();
            RequestParams params = new RequestParams();
            params.addBodyParameter("blogId", blogId);
            handler.postRequest(ApiUrls.BLOG_GET_URL, params, 27, this, context);
        } catch (Exception e) {
        }
    }

    /**
     * Called after each successful detail, create or delete: rebinds the header, shows the praise
     * section only when at least one praise exists, then passes the comment list to the adapter.
     */
    private void refreshComments() {
        showItem(circleItem);
        if (circleItem != null && circleItem.praises != null && circleItem.praises.size() > 0) {
            adapter.setPraiseVisible(true);
        } else {
            adapter.setPraiseVisible(false);
        }
        adapter.setComments(circleItem.comments);
    }

    @Override
    public ViewGroup onCreateDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hlog.debug(logTag, "onCreateView");
        ViewGroup ll = (ViewGroup) inflater.inflate(R.layout.studycirlce_fragment_detail, container, false);
        context = getActivity();
        // Fills headBar and commentView from the inflated layout; setupViews uses both, so
        // injection has to come first.
        ViewUtils.inject(this, ll);
        setupViews(ll);
        return ll;
    }

    @Override
    protected ListAdapter setAdapter(Context context, CustomListView listView) {
        this.listView = listView;
        // This adapter is the one refreshComments later feeds with comments and praise visibility.
        adapter = new CommentAdapter(context);
        listView.setAdapter(adapter);
        return adapter;
    }

    @Override
    protected void onViewReady() {
        itemViewTop.setReplyClickListener(this);
        if (circleItem != null) {
            itemViewTop.bindItem(circleItem, context, null, 0);
        }
        loadDetail();
    }

    @Override
    protected void addHeaderView(ListView listView) {
        // onItemClick maps a list position to comment index position - 2, so this header sits
        // above the comment rows.
        itemViewTop = (StudyCircleItemViewTop) context.getLayoutInflater().inflate(R.layout.studycircle_itemview_top, null);
        itemViewTop.setWhereType(1);
        showItem(circleItem);
        listView.addHeaderView(itemViewTop);
    }

    /**
     * The hint becomes the reply prefix followed by the target's createName, and sendComment will
     * use this target's uuid as parentId.
     */
    public void setReplyTarget(CommentInfo target) {
        replyTarget = target;
        commentView.setEmojiKeyBoardState(0);
        commentView.setEditTextHint("回复  " + target.createName);
    }

    @Override
    public void onItemAction(StudyCircleItem item, int position) {
        replyTarget = null;
        commentView.setEmojiKeyBoardState(0);
        commentView.setEditTextHint("说点什么吧");
    }

    @Override
    public void sendComment(String content) {
        if (replyTarget != null) {
            postComment(content, replyTarget.uuid);
        } else {
            postComment(content, "");
        }
    }

    /**
     * userId comes from the stored login session and type is fixed at "0". Any exception while
     * building or sending is swallowed and no request goes out.
     */
    public void postComment(String comment, String parentId) {
        try {
            StudyCircleResponseHandler handler = new StudyCircleResponseHandler();
            RequestParams params = new RequestParams();
            params.addBodyParameter("masterId", blogId);
            if (!TextUtils.isEmpty(parentId)) {
                params.addBodyParameter("parentId", parentId);
            }
            params.addBodyParameter("userId", LoginSession.loadLoginUser(context).respObject.user.uuid);
            params.addBodyParameter("content", comment);
            params.addBodyParameter("type", "0");
            handler.postRequest(ApiUrls.COMMENT_CREATE_ALT_URL, params, 33, this, context);
        } catch (Exception e) {
        }
    }

    /**
     * Storing the comment before the popup opens is what lets the code-30 success handler know
     * which comment to remove.
     */
    public void confirmDeleteComment(CommentInfo replyTarget) {
        this.replyTarget = replyTarget;
        showPopup();
    }

    public void deleteComment(CommentInfo replyTarget) {
        try {
            StudyCircleResponseHandler handler = new StudyCircleResponseHandler();
            RequestParams params = new RequestParams();
            params.addBodyParameter("type", "0");
            params.addBodyParameter("masterId", circleItem.uuid);
            params.addBodyParameter("userId", LoginSession.loadLoginUser(context).respObject.user.uuid);
            params.addBodyParameter("uuid", replyTarget.uuid);
            handler.postRequest(ApiUrls.COMMENT_DEL_URL, params, 30, this, context);
        } catch (Exception e) {
        }
    }

    @Override
    protected boolean isLoadMoreEnable() {
        return false;
    }

    @Override
    protected void loadMoreData() {
        super.loadMoreData();
        loadDetail();
    }

    @Override
    protected boolean isDataHasMore() {
        return super.isDataHasMore();
    }

    @Override
    protected ShareModel getShareModle() {
        ShareModel model = new ShareModel();
        model.title = circleItem.createName;
        model.url = getShareUrl();
        model.content = circleItem.content.length() > 20 ? circleItem.content.substring(0, 20) : circleItem.content;
        model.imageUrl = circleItem.createPhoto;
        Bitmap myBitmap = null;
        if (!TextUtils.isEmpty(model.imageUrl)) {
            myBitmap = ImageLoader.getInstance().loadImageSync(model.imageUrl);
        }
        if (myBitmap != null) {
            model.thumbnail = Bitmap.createScaledBitmap(myBitmap, 75, 75, true);
        } else {
            model.thumbnail = BitmapUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.avatar_default));
            model.imageUrl = "http://img.example/affix%2Fph_topic.png";
        }
        return model;
    }

    @Override
    protected boolean isHasFooter() {
        return super.isHasFooter();
    }

    @Override
    protected boolean isLoading() {
        return false;
    }

    @Override
    protected boolean isNeedLoadDataFromCache() {
        return false;
    }

    @Override
    protected int getRefreshLoadMoreViewId() {
        return R.id.lv_content;
    }

    DeleteReplyPopup popup;

    /**
     * The popup is anchored on the activity's rlt_fragment view and hands its clicks to
     * clickListener.
     */
    protected void showPopup() {
        popup = new DeleteReplyPopup(getActivity(), getActivity().findViewById(R.id.rlt_fragment), clickListener);
    }

    protected View.OnClickListener clickListener = new DeleteItemClickListener(this);

    public String getShareUrl() {
        // BASE_URL is part of the format pattern itself, so a uuid "abc" gives BASE_URL followed
        // by blog/share.shtml?blogId=abc, and any percent sign inside BASE_URL would also be read
        // by format.
        return String.format(ApiUrls.BASE_URL + "blog/share.shtml?blogId=%s", circleItem.uuid);
    }

    @Override
    public void onBarBtnClick(View v) {
        super.onBarBtnClick(v);
        if (v.getId() == R.id.headbar_left_btn) {
            KeyboardUtils.hideKeyboard(context);
            EventBus.getDefault().post(new BlogUpdateEvent(type, circleItem));
            getActivity().finish();
        } else if (v.getId() == R.id.headbar_right_btn) {
            handleShare(0, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = context.getIntent().getIntExtra("type", 0);
        blogId = context.getIntent().getStringExtra("id");
        circleItem = (StudyCircleItem) context.getIntent().getSerializableExtra("data");
    }

    @Override
    public void onDestroy() {
        // Posted on every destroy, so leaving through the left head bar button posts
        // BlogUpdateEvent twice.
        EventBus.getDefault().post(new BlogUpdateEvent(type, circleItem));
        super.onDestroy();
    }

    /**
     * Delivered on the main thread while registered, that is between onResume and onPause; closes
     * the screen when the deleted blog is the one shown.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof BlogDeleteEvent) {
            if (((BlogDeleteEvent) event).blogId.equals(circleItem.uuid)) {
                context.finish();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Position 2 maps to the first comment. A comment whose createId differs from the
        // logged-in user's uuid becomes the reply target; the user's own comment goes to delete
        // confirmation.
        int index = position - 2;
        if (circleItem != null && circleItem.comments != null && circleItem != null && circleItem.comments.size() > 0
                && (circleItem.comments.size() != index) && index >= 0) {
            if (!circleItem.comments.get(position - 2).createId.equals(LoginSession.loadLoginUser(context).respObject.user.uuid)) {
                setReplyTarget(circleItem.comments.get(position - 2));
            } else {
                confirmDeleteComment(circleItem.comments.get(position - 2));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register call in onResume, so events are only received while the
        // fragment is resumed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        loadDetail();
    }

    @Override
    public void onResponseFailure(int reqCode, String result) {
        super.onResponseFailure(reqCode, result);
        replyTarget = null;
        switch (reqCode) {
            case 27:
                showToast("请求失败！");
                if (context != null) {
                    context.finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onResponseStart(int reqCode) {
        super.onResponseStart(reqCode);
        // Progress is shown only for comment create (33) and delete (30).
        if (reqCode == 33 || reqCode == 30) {
            showProgress("评论中...", true);
        }
    }

    @Override
    public void onResponseSuccess(int reqCode, BaseResponse result, String rawJson) {
        super.onResponseSuccess(reqCode, result, rawJson);
        switch (reqCode) {
            case 27:
                try {
                    // A false result shows the server's errorMsg and closes the screen; a true one
                    // with a body replaces the item and refreshes.
                    StudyCircleDetailResultDto respDto = (StudyCircleDetailResultDto) result;
                    if (respDto.result) {
                        if (respDto != null && respDto.respObject != null) {
                            circleItem = respDto.respObject;
                            refreshComments();
                        }
                    } else {
                        showToast(respDto.errorMsg);
                        getActivity().finish();
                    }
                } catch (Exception e) {
                }
                break;
            case 33:
                try {
                    // Parsed from rawJson rather than cast from result. The new comment is
                    // appended, the count raised, input cleared and reset to the default hint, and
                    // the keyboard closed; a false result or any exception toasts a failure.
                    CommentResultDto resp = BaseResponse.get(CommentResultDto.class, rawJson);
                    if (resp.result) {
                        if (resp != null && resp.respObject != null) {
                            if (circleItem.comments == null) {
                                circleItem.comments = new ArrayList<CommentInfo>();
                            }
                            circleItem.comments.add(resp.respObject.comment);
                            circleItem.commentCount++;
                            commentView.clearText();
                            commentView.setEditTextHint("说点什么吧");
                            replyTarget = null;
                            commentView.hideKeyboard();
                            refreshComments();
                        }

                    } else {
                        showToast("评论失败！");
                    }
                } catch (Exception e) {
                    showToast("评论失败！");
                }
                break;
            case 30:
                try {
                    // A false result does nothing here, and exceptions are swallowed without a
                    // message.
                    if (result.result) {
                        // This removes the comment held in replyTarget, which confirmDeleteComment set
                        // before the popup opened. It must still hold that comment when the
                        // response arrives.
                        circleItem.comments.remove(replyTarget);
                        circleItem.commentCount--;
                        replyTarget = null;
                        commentView.hideKeyboard();
                        refreshComments();
                    }
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here matches the unregister in onPause.
        EventBus.getDefault().register(this);
    }
}
