/*
 * Shows the post list with a toggle between all posts and friends' posts, fetching a page at a
 * time and appending on load-more. Request codes tie the flow together: 23 and 24 fetch the two
 * lists, and 33 sends a comment. Tapping a row's comment button remembers the item and its
 * position and opens the comment bar. sendComment then posts the text for that item, and a
 * successful answer adds the returned comment and redraws the row. An event bus subscription, held
 * for the fragment's lifetime, keeps rows in step with posts that are updated, deleted or
 * refreshed elsewhere.
 */
package com.drasato.cjpc.studycircle.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.RadioGroup;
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
import com.drasato.cjpc.other.session.LoginSession;
import com.drasato.cjpc.studycircle.adapter.StudyCircleAdapter;
import com.drasato.cjpc.studycircle.model.CommentResultDto;
import com.drasato.cjpc.studycircle.model.StudyCircleItem;
import com.drasato.cjpc.studycircle.model.StudyCircleResultDto;
import com.drasato.cjpc.studycircle.response.StudyCircleResponseHandler;
import com.drasato.cjpc.studycircle.view.CommentEmojiView;
import com.drasato.cjpc.studycircle.view.CommentListener;
import com.drasato.cjpc.studycircle.view.StudyCircleItemActionListener;
import com.drasato.cjpc.view.widget.CustomListView;
import com.drasato.cjpc.view.widget.CustomListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's 学习圈 tab: every user's posts (task 23) or the logged-in user's friends' posts
 * (task 24), 20 per page, with an inline comment bar, as in a person's list.
 */
public class StudyCircleFragment extends BaseCacheListFragment implements CommentListener, StudyCircleItemActionListener, CustomListViewListener, RadioGroup.OnCheckedChangeListener {
    private FragmentActivity activity;
    StudyCircleAdapter adapter;
    /**
     * Holds the rows shown and is the same list handed to the adapter. It is replaced by a new
     * list on a first page and appended to on later pages.
     */
    private List<StudyCircleItem> items = new ArrayList<>();
    @ViewInject(R.id.rg_list_type)
    private RadioGroup listTypeGroup;
    @ViewInject(R.id.page_content)
    private RelativeLayout pageContent;
    @ViewInject(R.id.bottom)
    private CommentEmojiView commentView;
    /**
     * The post the open comment bar writes to, set by onItemAction. selectedPosition is that row's
     * adapter position, used when redrawing it.
     */
    private StudyCircleItem selectedItem;
    private int selectedPosition;

    /** Request code of the list shown: 23 all posts, 24 the friends' posts. */
    private int listTask = 23;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and released in onDestroy, so the subscription matches the fragment's
        // whole lifetime rather than its view's.
        EventBus.getDefault().register(this);
    }

    @Override
    protected ViewGroup onCreateDataView(LayoutInflater inflater, ViewGroup container,
                                         Bundle savedInstanceState) {
        activity = getActivity();
        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.studycircle_list_fragment, container, false);
        // Fills the @ViewInject fields from root. They are null until this runs, so every use of
        // them must come after it.
        ViewUtils.inject(this, root);
        // The empty and error pages are drawn inside pageContent.
        setupErrorView(pageContent);
        commentView.setCommentListener(this);
        listTypeGroup.setOnCheckedChangeListener(this);
        return root;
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
        // The fragment receives the list view's own callbacks. The adapter gets the list view so
        // that updateItem can redraw single rows.
        listView.setCustomListViewListener(this);
        adapter = new StudyCircleAdapter(context, this);
        adapter.setListView(listView);
        return adapter;
    }

    @Override
    protected boolean isNeedLoadDataFromCache() {
        // Data is always fetched from the network; nothing is shown from cache.
        return false;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked button other than rb_friends selects all posts. The switch reloads at once,
        // and an answer for the old list that arrives later is dropped in onResponseSuccess.
        listTask = checkedId == R.id.rb_friends ? 24 : 23;
        onRefreshData();
    }

    @Override
    public void onResponseStart(int requestCode) {
        super.onResponseStart(requestCode);
        // Only the comment request shows a blocking progress message.
        if (requestCode == 33) {
            showProgress("评论中...", true);
        }
    }

    @Override
    public void onResponseSuccess(int requestCode, BaseResponse baseResponse, String content) {
        super.onResponseSuccess(requestCode, baseResponse, content);
        switch (requestCode) {
            case 33:
                CommentResultDto commentResultDto = (CommentResultDto) baseResponse;
                // A comment counts as sent only when the answer is non-null, result is true and it
                // carries a respObject. A failed answer with a body shows its errorMsg, and a null
                // answer shows nothing.
                if (commentResultDto != null && commentResultDto.result && commentResultDto.respObject != null) {
                    if (selectedItem.comments == null) {
                        selectedItem.comments = new ArrayList<>();
                    }
                    // The returned comment is added locally and the count raised by one, so the
                    // row updates without reloading the list.
                    selectedItem.comments.add(commentResultDto.respObject.comment);
                    selectedItem.commentCount++;
                    adapter.updateItem(selectedPosition, selectedItem);
                    showToast("评论成功!");
                    // Clearing the selection, hiding the keyboard and hiding the emptied bar
                    // return the screen to how it was before the comment button was tapped.
                    selectedItem = null;
                    KeyboardUtils.hideKeyboard(activity);
                    commentView.clearText();
                    commentView.setVisibility(View.GONE);
                } else if (commentResultDto != null) {
                    showToast(commentResultDto.errorMsg);
                }
                break;
            case 23:
            case 24:
                // An answer of the list no longer shown is dropped.
                if (requestCode != listTask) {
                    break;
                }
                StudyCircleResultDto studyCircleResultDto = (StudyCircleResultDto) baseResponse;
                if (studyCircleResultDto != null && studyCircleResultDto.respObject != null) {
                    List<StudyCircleItem> blogs = studyCircleResultDto.respObject.blogs;
                    // loadType 0 starts a new list; any other value appends to the current one.
                    if (loadType == 0) {
                        items = new ArrayList<>();
                    }
                    if (blogs != null) {
                        items.addAll(blogs);
                    }
                    // A full page means more may follow: 20 posts keep the load-more footer, while
                    // 7 posts or none remove it. When respObject is null, the previous value is
                    // kept.
                    isDataHasMore = blogs != null && blogs.size() >= 20;
                }
                listView.setHasFoot(isDataHasMore);
                // Runs even when the answer had no posts, so the list and the empty page always
                // reflect the current items.
                adapter.setData(items);
                updateEmptyView();
                break;
        }
    }

    @Override
    public void onResponseFailure(int requestCode, String content) {
        super.onResponseFailure(requestCode, content);
        // A failed load or comment still rechecks the empty page, which shows the no-network page
        // if the device is offline and no items are shown.
        updateEmptyView();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Position 0 is the list's refresh header, so position 1 opens items.get(0).
        if (position >= 1 && position <= items.size()) {
            // The upper bound means any row after the items, such as a footer, opens nothing. The
            // detail screen receives the uuid, the item itself and the value 1.
            ActivityNavigator.openStudyCircleDetail(activity, items.get(position - 1).uuid, items.get(position - 1), 1);
        }
    }

    @Override
    protected void onLoadMoreData() {
        super.onLoadMoreData();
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
        // The item and position are recorded even when this tap closes the bar. A tap on any row
        // closes an open bar rather than moving it to that row.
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
        try {
            StudyCircleResponseHandler handler = new StudyCircleResponseHandler();
            RequestParams params = new RequestParams();
            // masterId is the selected post's uuid and userId comes from the stored login; type is
            // always "0" from this screen. If building the request throws, for example when no
            // login is stored, nothing is sent and no message appears.
            params.addBodyParameter("masterId", selectedItem.uuid);
            params.addBodyParameter("userId", LoginSession.loadLoginUser(activity).respObject.user.uuid);
            params.addBodyParameter("content", comment);
            params.addBodyParameter("type", "0");
            // The answer comes back to this fragment under request code 33.
            handler.postRequest(ApiUrls.COMMENT_CREATE_ALT_URL, params, 33, this, activity);
        } catch (Exception e) {
        }
    }

    /**
     * The no-network or no-data page shows only when there are no items.
     */
    public void updateEmptyView() {
        if (items.size() > 0) {
            hideErrorView();
        } else if (!NetworkUtils.isNetworkAvailable(activity)) {
            setupErrorView(ErrorPageType.NetworkNotAvailable, R.drawable.error_page_data);
        } else {
            setupErrorView(ErrorPageType.NoData, R.drawable.error_page_state);
        }
    }

    @Override
    public void onDismissComment() {
        // Each step is checked first, so calling this while the bar is already closed changes
        // nothing.
        if (KeyboardUtils.isKeyboardShown(activity)) {
            KeyboardUtils.hideKeyboard(activity);
        }
        if (commentView.getVisibility() == View.VISIBLE) {
            commentView.clearText();
            commentView.setVisibility(View.GONE);
        }
    }

    private void loadData() {
        try {
            StudyCircleResponseHandler handler = new StudyCircleResponseHandler();
            RequestParams params = new RequestParams();
            // The page size of 20 must match the 20 that onResponseSuccess uses to decide whether
            // more pages remain.
            params.addBodyParameter("pageSize", 20 + "");
            params.addBodyParameter("pageNo", pageNo + "");
            String url = ApiUrls.BLOG_LIST_URL;
            // Only the friends list sends the user's uuid.
            if (listTask == 24) {
                url = ApiUrls.BLOG_LIST_FRIENDS_URL;
                params.addBodyParameter("userId", LoginSession.loadLoginUser(activity).respObject.user.uuid);
            }
            // listTask doubles as the request code, so a late answer can be matched against the
            // list now showing.
            handler.postRequest(url, params, listTask, this, activity);
        } catch (Exception e) {
        }
    }

    /**
     * Keeps rows in step with posts changed elsewhere, matching them by uuid.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof BlogUpdateEvent) {
            // Only type 1, the value this list passes to the detail, updates a row here.
            if (((BlogUpdateEvent) event).type == 1) {
                StudyCircleItem item = ((BlogUpdateEvent) event).item;
                for (int i = 0; i < items.size(); i++) {
                    // Only the first row with a matching uuid is replaced.
                    if (items.get(i).uuid.equals(item.uuid)) {
                        adapter.updateItem(i, item);
                        break;
                    }
                }
            }
        } else if (event instanceof BlogDeleteEvent) {
            String uuid = ((BlogDeleteEvent) event).blogId;
            for (int i = 0; i < items.size(); i++) {
                if (uuid.equals(items.get(i).uuid)) {
                    // Removing from items changes the same list the adapter holds; setData then
                    // redraws it and the empty page is rechecked. For example, deleting the only
                    // post shows the no-data page.
                    items.remove(i);
                    adapter.setData(items);
                    updateEmptyView();
                    break;
                }
            }
        } else if (event instanceof RefreshEvent) {
            // Reloads whichever list type is currently selected.
            onRefreshData();
        }
    }
}
