/*
 * Renders the upper part of one study-circle post and handles its taps. onFinishInflate caches the
 * child views and routes their clicks to onClick; bindItem then fills them from a StudyCircleItem,
 * handing text, images and the shared card to bindContent, bindImages and bindShareCard. Praise
 * and delete send POST requests through StudyCircleResponseHandler with this view as the listener,
 * and onResponseSuccess tells them apart by task id 29 or 26. Every later click and response reads
 * the item, context, callback and position that bindItem stores, so bindItem must run before taps
 * matter, and setWhereType must run before bindItem.
 */
package com.drasato.cjpc.studycircle.view;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.common.image.ImageLoader;
import com.drasato.cjpc.common.keyboard.utils.EmoticonTextParser;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.ResponseListener;
import com.drasato.cjpc.common.utils.DateUtils;
import com.drasato.cjpc.common.utils.tweet.LinkMovementHelper;
import com.drasato.cjpc.common.view.widget.imageview.RoundImageView;
import com.drasato.cjpc.common.view.widget.ninegridlayout.NineGridlayout;
import com.drasato.cjpc.dialog.DialogHelper;
import com.drasato.cjpc.event.BlogDeleteEvent;
import com.drasato.cjpc.other.model.LoginUserDto;
import com.drasato.cjpc.other.session.LoginSession;
import com.drasato.cjpc.studycircle.callback.StudyCircleItemListener;
import com.drasato.cjpc.studycircle.model.PraisesInfoResultDto;
import com.drasato.cjpc.studycircle.model.StudyCircleItem;
import com.drasato.cjpc.studycircle.response.StudyCircleResponseHandler;
import com.lidroid.xutils.http.RequestParams;

import de.greenrobot.event.EventBus;

/**
 * @title:动态的上半部分：作者、内容、图片、分享卡片、位置、赞和评论按钮
 * whereType 0 is a list row (content folded at 8 lines); 1 is the detail header, which also shows
 * the praise names.
 */
public class StudyCircleItemViewTop extends LinearLayout implements View.OnClickListener, ResponseListener<BaseResponse> {

    /**
     * Line cap for a folded list-row body; the expand toggle raises it to Integer.MAX_VALUE.
     */
    static final int MAX_LINES_FOLDED = 8;

    Context context;
    StudyCircleItem item;
    TextView contentTextView;
    View expandView;
    Dialog dialog;

    private RoundImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private View menuButton;
    private NineGridlayout imagesLayout;
    private View shareView;
    private RoundImageView shareAvatar;
    private TextView shareContent;
    private TextView addressView;
    private TextView praiseButton;
    private TextView commentButton;
    private TextView likeUsersView;
    private View likeDivider;

    private StudyCircleItemListener callback;
    private StudyCircleItemActionListener replyClickListener;
    private int position;
    /**
     * A value of 1 marks the detail header, with full text and praise names; any other value is
     * treated as a list row.
     */
    private int whereType;
    /**
     * Whether the list-row body is unfolded. It is reset only when a different item object is
     * bound, so a rebind of the same item keeps it.
     */
    private boolean expanded;
    /**
     * Set while a praise request is in flight and cleared by both response paths for task 29, so
     * repeated taps send only one request.
     */
    private boolean praising;

    public StudyCircleItemViewTop(Context context) {
        super(context);
        this.context = context;
    }

    public StudyCircleItemViewTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarView = (RoundImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        timeView = (TextView) findViewById(R.id.tv_time);
        menuButton = findViewById(R.id.iv_menu);
        contentTextView = (TextView) findViewById(R.id.tv_content);
        expandView = findViewById(R.id.tv_expand);
        imagesLayout = (NineGridlayout) findViewById(R.id.ngl_images);
        shareView = findViewById(R.id.llt_share);
        shareAvatar = (RoundImageView) findViewById(R.id.iv_share_avatar);
        shareContent = (TextView) findViewById(R.id.tv_share_content);
        addressView = (TextView) findViewById(R.id.tv_address);
        praiseButton = (TextView) findViewById(R.id.tv_praise);
        commentButton = (TextView) findViewById(R.id.tv_comment);
        likeUsersView = (TextView) findViewById(R.id.tv_like_users);
        likeDivider = findViewById(R.id.view_like_divider);

        // Clicks from all these children go to onClick, which switches on the view id; the address
        // and like-users views get no listener here.
        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        expandView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        praiseButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
    }

    public void setReplyClickListener(StudyCircleItemActionListener replyClickListener) {
        this.replyClickListener = replyClickListener;
    }

    public void setWhereType(int whereType) {
        this.whereType = whereType;
    }

    /**
     * Binds one post. The callback and position are kept for the praise notification, and the
     * position is also passed to the reply listener.
     */
    public void bindItem(StudyCircleItem item, Context context, StudyCircleItemListener callback, int position) {
        // Compared by reference: a recycled row given another post folds again, while the rebind
        // after a praise keeps the unfolded state.
        if (this.item != item) {
            expanded = false;
        }
        this.item = item;
        this.context = context;
        this.callback = callback;
        this.position = position;

        avatarView.setType(RoundImageView.TYPE_CIRCLE);
        ImageLoader.getInstance().displayImage(avatarView, item.createPhoto, R.drawable.avatar_default);
        nameView.setText(item.createName);
        timeView.setText(DateUtils.formatRelativeTime(item.createTime));
        // The delete menu appears only when the logged-in user's uuid equals the author id; with
        // no login it stays hidden.
        menuButton.setVisibility(isMine(item.createId) ? View.VISIBLE : View.GONE);

        bindContent();
        bindImages();
        bindShareCard();

        if (TextUtils.isEmpty(item.address)) {
            addressView.setVisibility(View.GONE);
        } else {
            addressView.setVisibility(View.VISIBLE);
            addressView.setText(item.address);
        }

        // An empty count reads as 0, so the button shows the word 赞; a count of "3" shows "3".
        int praiseCount = TextUtils.isEmpty(item.praiseCount) ? 0 : Integer.parseInt(item.praiseCount);
        praiseButton.setText(praiseCount > 0 ? String.valueOf(praiseCount) : "赞");
        praiseButton.setSelected(item.isPraise);
        commentButton.setText(item.commentCount > 0 ? String.valueOf(item.commentCount) : "评论");

        // For the detail header, the names row is made visible first and is kept only if the
        // divider is still visible after setLikeUsers, so the divider's state decides both.
        if (whereType == 1) {
            likeUsersView.setVisibility(View.VISIBLE);
            item.setLikeUsers(context, likeUsersView, likeDivider, true);
            if (likeDivider.getVisibility() != View.VISIBLE) {
                likeUsersView.setVisibility(View.GONE);
            }
        } else {
            likeUsersView.setVisibility(View.GONE);
            likeDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the body text in this order: emoticons, then clickable @ names, then the fold rules
     * chosen by whereType and expanded.
     */
    private void bindContent() {
        String text = item.content == null ? "" : item.content;
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // The parser's return value replaces ssb, so the name spans below are set on the builder
        // that is actually displayed.
        ssb = (SpannableStringBuilder) EmoticonTextParser.parseEmoticons(context, contentTextView, text, ssb, -2, -2);
        // @好友 names inside the text open the user's page.
        if (item.users != null) {
            // The final loop variable is captured per iteration, so each span opens its own user's
            // page.
            for (final StudyCircleItem.AtUser user : item.users) {
                markName(ssb, text, user.name, new NameSpan() {
                    @Override
                    public void onClick(View widget) {
                        ActivityNavigator.openUserHome(context, user.id);
                    }
                });
            }
        }
        contentTextView.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
        contentTextView.setText(ssb, TextView.BufferType.SPANNABLE);
        // The movement method is what lets ClickableSpans receive taps. Setting it also makes the
        // view focusable, so focus is switched off again right after.
        contentTextView.setMovementMethod(LinkMovementHelper.getInstance());
        contentTextView.setFocusable(false);

        if (whereType == 1) {
            contentTextView.setMaxLines(Integer.MAX_VALUE);
            expandView.setVisibility(View.GONE);
        } else {
            contentTextView.setMaxLines(expanded ? Integer.MAX_VALUE : MAX_LINES_FOLDED);
            ((TextView) expandView).setText(expanded ? "收起" : "全文");
            if (expanded) {
                expandView.setVisibility(View.VISIBLE);
            } else {
                // While the body is folded, whether to show 全文 is left to
                // ExpandVisibilityRunnable, posted to the text view's queue so it runs after this
                // bind returns.
                contentTextView.post(new ExpandVisibilityRunnable(this));
            }
        }
    }

    /**
     * Marks only the first occurrence of the name. A null, empty or missing name leaves the text
     * unchanged; for example, name "Li" in "Li and Li" marks only 0..2.
     */
    private static void markName(SpannableStringBuilder ssb, String text, String name, ClickableSpan span) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        int start = text.indexOf(name);
        if (start >= 0) {
            ssb.setSpan(span, start, start + name.length(), 0);
        }
    }

    /**
     * Span style for @ names: the main colour with no underline; each subclass supplies its own
     * onClick.
     */
    private abstract class NameSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.app_color_main_other));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Hides the grid when affixs is null or empty; otherwise the whole list goes to
     * NineGridlayout.
     */
    private void bindImages() {
        if (item.affixs == null || item.affixs.isEmpty()) {
            imagesLayout.setVisibility(View.GONE);
        } else {
            imagesLayout.setVisibility(View.VISIBLE);
            imagesLayout.setImagesData(item.affixs);
        }
    }

    /**
     * A post carries at most one shared card: a content, a person's card or a group's card.
     */
    private void bindShareCard() {
        // Lists are checked in the order contents, userCards, groupCards, and only the first entry
        // of the first non-empty list is shown. Content cards use a rectangle and the topic
        // placeholder, person cards a circle and the avatar placeholder, and group cards a circle
        // but keep the topic placeholder.
        StudyCircleItem.ShareInfo card = null;
        String photo = null;
        String text = null;
        int placeholder = R.drawable.ph_topic_170_170;
        if (item.contents != null && !item.contents.isEmpty()) {
            card = item.contents.get(0);
            photo = card.contentImageURL;
            text = card.title;
            shareAvatar.setType(RoundImageView.TYPE_RECT);
        } else if (item.userCards != null && !item.userCards.isEmpty()) {
            card = item.userCards.get(0);
            photo = card.userPhoto;
            text = card.userName;
            placeholder = R.drawable.avatar_default;
            shareAvatar.setType(RoundImageView.TYPE_CIRCLE);
        } else if (item.groupCards != null && !item.groupCards.isEmpty()) {
            card = item.groupCards.get(0);
            photo = card.groupPhoto;
            text = card.groupName;
            shareAvatar.setType(RoundImageView.TYPE_CIRCLE);
        }
        if (card == null) {
            shareView.setVisibility(View.GONE);
        } else {
            shareView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(shareAvatar, photo, placeholder);
            shareContent.setText(text);
        }
    }

    /**
     * Reads the saved login and returns its user uuid, or null when any link in the chain is
     * missing; isMine, praise and deletePost all rely on it.
     */
    private static String loginUserId(Context context) {
        LoginUserDto login = LoginSession.loadLoginUser(context);
        if (login == null || login.respObject == null || login.respObject.user == null) {
            return null;
        }
        return login.respObject.user.uuid;
    }

    private boolean isMine(String userId) {
        String me = loginUserId(context);
        return me != null && me.equals(userId);
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive before the first bindItem are ignored.
        if (item == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_avatar || id == R.id.tv_name) {
            ActivityNavigator.openUserHome(context, item.createId);
        } else if (id == R.id.tv_expand) {
            // Flips the fold state and rebuilds only the body text, not the whole item.
            expanded = !expanded;
            bindContent();
        } else if (id == R.id.tv_comment) {
            if (replyClickListener != null) {
                replyClickListener.onItemAction(item, position);
            }
        } else if (id == R.id.tv_praise) {
            // A post that is already praised, or whose praise request is still in flight, ignores
            // the tap; there is no un-praise path.
            if (!item.isPraise && !praising) {
                praise();
            }
        } else if (id == R.id.iv_menu) {
            // The dialog is kept in a field, and PopupMenuSelectListener receives this view.
            dialog = DialogHelper.showTwoButtonDialog(context, "删除动态", "确定删除这条动态吗？", "取消", "删除",
                    new PopupMenuSelectListener(this));
        } else if (id == R.id.llt_share) {
            // Only a person card opens a page here, and it must be the card bindShareCard chose,
            // so contents must be empty; content and group cards do nothing when tapped.
            if (item.userCards != null && !item.userCards.isEmpty()
                    && (item.contents == null || item.contents.isEmpty())) {
                ActivityNavigator.openUserHome(context, item.userCards.get(0).userId);
            }
        }
    }

    /**
     * 赞：一条 type 为 1 的评论
     */
    private void praise() {
        // Without a logged-in user nothing is sent, and praising stays false.
        String me = loginUserId(context);
        if (me == null) {
            return;
        }
        // Set before posting, so a second tap during the request is refused in onClick.
        praising = true;
        RequestParams params = new RequestParams();
        params.addBodyParameter("masterId", item.uuid);
        params.addBodyParameter("userId", me);
        params.addBodyParameter("content", "");
        params.addBodyParameter("type", "1");
        // Task id 29 routes the reply to the praise branch of onResponseSuccess.
        new StudyCircleResponseHandler().postRequest(ApiUrls.COMMENT_CREATE_URL, params, 29, this, context);
    }

    /**
     * The menu's action: deletes the user's own post.
     */
    void deletePost() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("blogId", item.uuid);
        params.addBodyParameter("userId", loginUserId(context));
        // Task id 26 routes the reply to the delete branch of onResponseSuccess.
        new StudyCircleResponseHandler().postRequest(ApiUrls.BLOG_DEL_URL, params, 26, this, context);
    }

    @Override
    public void onResponseStart(int taskId) {
    }

    @Override
    public void onResponseLoading(int taskId, long current, long total, boolean isUpload) {
    }

    @Override
    public void onResponseSuccess(int taskId, BaseResponse data, String content) {
        if (taskId == 29) {
            // The flag is cleared first, so any outcome re-enables praising.
            praising = false;
            // The cast assumes the handler parses task 29 into a PraisesInfoResultDto.
            PraisesInfoResultDto dto = (PraisesInfoResultDto) data;
            if (dto != null && dto.result && dto.respObject != null && dto.respObject.comment != null) {
                // On success the returned comment joins item.praises and the count rises by one,
                // so "4" becomes "5" and "" becomes "1"; the rebind then shows the new count and
                // the selected state.
                item.praises.add(dto.respObject.comment);
                int count = TextUtils.isEmpty(item.praiseCount) ? 0 : Integer.parseInt(item.praiseCount);
                item.praiseCount = String.valueOf(count + 1);
                item.isPraise = true;
                bindItem(item, context, callback, position);
                // The owner is told the position, the operation "praise", the value 1 and the
                // updated item.
                if (callback != null) {
                    callback.onItemOperation(position, "praise", 1, item);
                }
            } else if (dto != null && !TextUtils.isEmpty(dto.errorMsg)) {
                Toast.makeText(context, dto.errorMsg, Toast.LENGTH_SHORT).show();
            }
        } else if (taskId == 26) {
            // A successful delete is announced on the default EventBus with the post uuid; this
            // view does not remove itself.
            if (data != null && data.result) {
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new BlogDeleteEvent(item.uuid));
            } else {
                Toast.makeText(context, data == null ? "删除失败" : data.errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResponseFailure(int taskId, String content) {
        // Every failure shows the same toast; only task 29 has a flag to reset.
        if (taskId == 29) {
            praising = false;
        }
        Toast.makeText(context, "请求失败！", Toast.LENGTH_SHORT).show();
    }
}
