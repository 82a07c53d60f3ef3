/*
 * Shows one user's study circle posts as a paged list and lets the viewer comment on a post from a
 * bottom comment bar. The user id and name come from the hosting activity's intent. loadData posts
 * a page request with code 28, StudyCircleResponseHandler parses the reply into
 * StudyCircle4PersonResultDto, and onResponseSuccess fills the adapter from its userBlogs.
 * onItemAction records the chosen post and its row, and postComment and the code 33 success branch
 * then read them. EventBus events, received between onCreate and onDestroy, patch, remove or
 * reload rows in the shared items list.
 */
package com.drasato.cjpc.studycircle.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.drasato.cjpc.common.keyboard.utils.KeyboardUtils;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.utils.NetworkUtils;
import com.drasato.cjpc.common.view.error.ErrorPageType;
import com.drasato.cjpc.event.BaseEvent;
import com.drasato.cjpc.event.BlogDeleteEvent;
import com.drasato.cjpc.event.BlogUpdateEvent;
import com.drasato.cjpc.event.RefreshEvent;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.other.session.LoginSession;
import com.drasato.cjpc.studycircle.adapter.StudyCircleAdapter;
import com.drasato.cjpc.studycircle.model.CommentResultDto;
import com.drasato.cjpc.studycircle.model.StudyCircle4PersonResultDto;
import com.drasato.cjpc.studycircle.model.StudyCircleItem;
import com.drasato.cjpc.studycircle.response.StudyCircleResponseHandler;
import com.drasato.cjpc.studycircle.view.CommentEmojiView;
import com.drasato.cjpc.studycircle.view.CommentListener;
import com.drasato.cjpc.studycircle.view.StudyCircleItemActionListener;
import com.drasato.cjpc.view.widget.CustomListView;
import com.drasato.cjpc.view.widget.CustomListViewListener;

import java.util.ArrayList;
import java.util.List;

public class StudyCircle4PersonFragment extends BaseCacheListFragment implements CommentListener, StudyCircleItemActionListener, CustomListViewListener {
    /**
     * Set in onCreateDataView and used as the context for requests, keyboard calls and navigation,
     * so it is null until the view is created.
     */
    private FragmentActivity activity;
    StudyCircleAdapter adapter;
    /**
     * Rows behind the adapter. A first-page load replaces this reference and later pages append to
     * it. The event handlers use an index into this list as the adapter row, which holds because
     * every setData call passes this same list.
     */
    private List<StudyCircleItem> items = new ArrayList<>();
    @ViewInject(R.id.headbar)
    private HeadBar headBar;
    @ViewInject(R.id.page_content)
    private RelativeLayout pageContent;
    @ViewInject(R.id.bottom)
    private CommentEmojiView commentView;
    /**
     * Post chosen through onItemAction. postComment sends its uuid, and a successful code 33 reply
     * appends the new comment to it and then sets it back to null.
     */
    private StudyCircleItem selectedItem;
    private int selectedPosition;

    /**
     * Overwritten in onCreate by getStringExtra, which returns null when the intent lacks the
     * extra.
     */
    private String userId = "";
    private String userName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps onEventMainThread receiving events
        // for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
        userId = getActivity().getIntent().getStringExtra("userId");
        userName = getActivity().getIntent().getStringExtra("userName");
    }

    @Override
    protected ViewGroup onCreateDataView(LayoutInflater inflater, ViewGroup container,
                                         Bundle savedInstanceState) {
        activity = getActivity();

        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.studycircle4person_list_fragment, container, false);
        // Injection must come before initViews, which uses headBar, pageContent and commentView as
        // filled from their @ViewInject ids.
        ViewUtils.inject(this, root);
        initViews(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requests the first page. Nothing is shown from cache first, because
        // isNeedLoadDataFromCache returns false.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getRefreshLoadMoreViewId() {
        return R.id.lv_content;
    }

    @Override
    protected ListAdapter setAdapter(Context context, CustomListView listView) {
        // Keeps the list the base fragment passes in, so the footer, refresh and adapter calls in
        // this class reach the same view.
        this.listView = listView;
        listView.setCustomListViewListener(this);
        adapter = new StudyCircleAdapter(context, this);
        listView.setAdapter(adapter);
        adapter.setListView(this.listView);
        return adapter;
    }

    @Override
    protected boolean isNeedLoadDataFromCache() {
        return false;
    }

    @Override
    public void onResponseStart(int requestCode) {
        super.onResponseStart(requestCode);
        // Only a comment post (code 33) shows a progress dialog; a page load (code 28) shows none
        // here.
        switch (requestCode) {
            case 33:
                showProgress("评论中...", true);
                break;
        }
    }


    @Override
    public void onResponseSuccess(int requestCode, BaseResponse baseResponse, String content) {
        super.onResponseSuccess(requestCode, baseResponse, content);
        switch (requestCode) {
            case 33:
                try {
                    // The raw body is parsed again here instead of using baseResponse.
                    CommentResultDto commentResultDto = BaseResponse.get(CommentResultDto.class, content);
                    // A false result leaves the bar open with its text and only shows the server's
                    // errorMsg.
                    if (commentResultDto.result) {
                        if (commentResultDto != null && commentResultDto.respObject != null) {
                            // A post that has no comments yet has a null list, so one is created
                            // before appending.
                            if (selectedItem.comments == null) {
                                selectedItem.comments = new ArrayList<>();
                            }
                            selectedItem.comments.add(commentResultDto.respObject.comment);
                            selectedItem.commentCount++;
                            // Redraws only the row at selectedPosition, with the appended comment
                            // and the raised count.
                            adapter.updateItem(selectedPosition, selectedItem);
                            showToast("评论成功!");
                            // After this, the next comment needs another onItemAction call.
                            // Without one, postComment throws on the null selectedItem, the
                            // exception is swallowed, and no request is sent.
                            selectedItem = null;
                            KeyboardUtils.hideKeyboard(activity);
                            commentView.clearText();
                            commentView.setVisibility(View.GONE);
                        }
                    } else {
                        showToast(commentResultDto.errorMsg);
                    }
                } catch (Exception e) {
                    showToast("评论失败！");
                }
                break;
            case 28:
                try {
                    // For code 28 the handler has already parsed the body into this type, so the
                    // cast matches.
                    StudyCircle4PersonResultDto studyCircle4PersonResultDto = (StudyCircle4PersonResultDto) baseResponse;
                    if (studyCircle4PersonResultDto != null && studyCircle4PersonResultDto.respObject != null) {
                        // A loadType of 0 replaces the list with the new page, and any other value
                        // appends it. An empty or null first page keeps the previous items.
                        if (loadType == 0) {
                            if (studyCircle4PersonResultDto.respObject.userBlogs != null && studyCircle4PersonResultDto.respObject.userBlogs.size() > 0) {
                                items = studyCircle4PersonResultDto.respObject.userBlogs;
                            }
                        } else {
                            if (studyCircle4PersonResultDto.respObject.userBlogs != null) {
                                items.addAll(studyCircle4PersonResultDto.respObject.userBlogs);
                            }
                        }
                        // A full page of 20 suggests more data may follow. For example, 20 rows
                        // sets isDataHasMore and shows the footer, while 7 rows clears it.
                        if (studyCircle4PersonResultDto.respObject.userBlogs != null && studyCircle4PersonResultDto.respObject.userBlogs.size() >= 20) {
                            isDataHasMore = true;
                        } else {
                            isDataHasMore = false;
                        }
                    }
                    // These run even when respObject is null, so the footer and the empty page
                    // follow the current items.
                    listView.setHasFoot(isDataHasMore);
                    adapter.setData(items);
                    updateEmptyView();
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    public void onResponseFailure(int requestCode, String content) {
        super.onResponseFailure(requestCode, content);
        // A failed request of either code only re-checks the empty page; the items already loaded
        // stay.
        updateEmptyView();
    }


    private void initViews(ViewGroup root) {
        setupErrorView(pageContent);
        // The title is the user's name followed by a fixed suffix.
        headBar.setTitle(userName + "的动态");
        commentView.setCommentListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        super.onItemClick(parent, view, position, id);
        // The list position is one more than the item index, so position 1 opens items[0]. A
        // detail page opens only when items is non-empty and the index differs from items.size().
        // For example, with 3 items, position 4 gives index 3 and nothing opens.
        if (!isDataHasMore || items.size() != position - 1 || position - 1 == 0 || (items.size() == position - 1 && position - 1 == 0)) {
            if (items.size() > 0 && items.size() != position - 1) {
                // Passes the post's uuid, the post itself and the value 4, which is also the only
                // BlogUpdateEvent type this fragment applies.
                ActivityNavigator.openStudyCircleDetail(activity, items.get(position - 1).uuid, items.get(position - 1), 4);
            }
        }
    }

    @Override
    protected void onLoadMoreData() {
        super.onLoadMoreData();
        // Which page loadData fetches, and whether the reply replaces or appends, depend on pageNo
        // and loadType as the base fragment sets them.
        loadData();
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        listView.setRefresh(0);
        loadData();
    }

    @Override
    public void onItemAction(StudyCircleItem item, int position) {
        // The selection is stored before the bar is toggled, so even a tap that hides the bar
        // changes which post the next comment targets.
        selectedItem = item;
        selectedPosition = position;
        if (commentView.getVisibility() == View.VISIBLE) {
            commentView.setVisibility(View.GONE);
            KeyboardUtils.hideKeyboard(activity);
        } else {
            commentView.setVisibility(View.VISIBLE);
            KeyboardUtils.showKeyboard(commentView.getEditText());
        }
    }

    @Override
    public void sendComment(String comment) {
        // An empty parentId makes postComment leave out the parentId parameter.
        postComment(comment, "");
    }

    /**
     * Builds a code 33 request naming the selected post, the logged-in user's uuid and the text.
     * Any exception while building it, for example a null selectedItem, is swallowed and nothing
     * is sent.
     */
    public void postComment(String comment, String parentId) {
        try {
            StudyCircleResponseHandler handler = new StudyCircleResponseHandler();
            RequestParams params = new RequestParams();
            params.addBodyParameter("masterId", selectedItem.uuid);
            if (!TextUtils.isEmpty(parentId)) {
                params.addBodyParameter("parentId", parentId);
            }
            params.addBodyParameter("userId", LoginSession.loadLoginUser(activity).respObject.user.uuid);
            params.addBodyParameter("content", comment);
            params.addBodyParameter("type", "0");
            handler.postRequest(ApiUrls.COMMENT_CREATE_ALT_URL, params, 33, this, activity);
        } catch (Exception e) {
        }
    }

    /**
     * Offline with no items shows the network error page. Online with no items shows the no-data
     * page. A non-empty list hides the error page either way, and a null list counts as empty.
     */
    public void updateEmptyView() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            if (items == null || (items != null && items.size() == 0)) {
                if (items == null || items.size() == 0) {
                    setupErrorView(ErrorPageType.NetworkNotAvailable, R.drawable.error_page_data);
                } else {
                    hideErrorView();
                }
            } else {
                hideErrorView();
            }
        } else {
            if (items == null || (items != null && items.size() == 0)) {
                if (items == null || items.size() == 0) {
                    setupErrorView(ErrorPageType.NoData, R.drawable.error_page_state);
                } else {
                    hideErrorView();
                }
            } else {
                hideErrorView();
            }
        }
    }

    @Override
    public void onDismissComment() {
        if (KeyboardUtils.isKeyboardShown(activity)) {
            KeyboardUtils.hideKeyboard(activity);
        }
        if (commentView.getVisibility() == View.VISIBLE) {
            commentView.clearText();
            commentView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests 20 rows of page pageNo for userId with code 28. A thrown exception is swallowed, so
     * the list stays as it was.
     */
    private void loadData() {
        try {
            StudyCircleResponseHandler handler = new StudyCircleResponseHandler();
            params = new RequestParams();
            params.addBodyParameter("pageSize", 20 + "");
            params.addBodyParameter("pageNo", pageNo + "");
            params.addBodyParameter("userId", userId);
            handler.postRequest(ApiUrls.BLOG_BY_USER_URL, params, 28, this, activity);
        } catch (Exception e) {
        }
    }

    private RequestParams params;


    /**
     * The onEventMainThread name makes EventBus deliver here on the main thread, so the adapter is
     * touched on the UI thread.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof BlogUpdateEvent) {
            int type = ((BlogUpdateEvent) event).type;
            StudyCircleItem item = ((BlogUpdateEvent) event).item;
            switch (type) {
                // Only type 4 updates apply. The first row whose uuid matches is redrawn with the
                // new item, and a post not in the list is ignored.
                case 4:
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).uuid.equals(item.uuid)) {
                            adapter.updateItem(i, item);
                            break;
                        }
                    }
                    break;
            }
        } else if (event instanceof BlogDeleteEvent) {
            String uuid = ((BlogDeleteEvent) event).blogId;
            // Removes the first post with this id, hands the shorter list to the adapter, and
            // shows the empty page if it was the last one.
            for (int i = 0; i < items.size(); i++) {
                if (uuid.equals(items.get(i).uuid)) {
                    items.remove(i);
                    adapter.setData(items);
                    updateEmptyView();
                    break;
                }
            }
        } else if (event instanceof RefreshEvent) {
            onRefreshData();
        }
    }
}
