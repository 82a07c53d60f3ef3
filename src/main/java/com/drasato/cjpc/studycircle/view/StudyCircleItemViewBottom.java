/*
 * Fills the lower part of a post row: the praise names, then one text row per comment with
 * emoticons rendered and clickable names. bind lets the item's setLikeUsers fill the names and
 * learns whether any praises exist from whether that call made the divider visible. It then
 * rebuilds the comment rows and sets the divider and the whole view's visibility from both
 * results. The child views are found in onFinishInflate, so this view must be inflated from a
 * layout before bind is called.
 */
package com.drasato.cjpc.studycircle.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.common.keyboard.utils.EmoticonTextParser;
import com.drasato.cjpc.common.utils.tweet.LinkMovementHelper;
import com.drasato.cjpc.studycircle.model.CommentInfo;
import com.drasato.cjpc.studycircle.model.StudyCircleItem;

/**
 * @title:动态的下半部分：赞的人和评论
 * A comment reads "name: content"; a reply reads "name回复parent: content". Names open the user's
 * page.
 */
public class StudyCircleItemViewBottom extends LinearLayout {

    private Context context;
    private StudyCircleItem item;

    private TextView likeUsersView;
    private View likeDivider;
    private LinearLayout commentsLayout;

    public StudyCircleItemViewBottom(Context context) {
        super(context);
        this.context = context;
    }

    public StudyCircleItemViewBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        likeUsersView = (TextView) findViewById(R.id.tv_like_users);
        likeDivider = findViewById(R.id.view_like_divider);
        commentsLayout = (LinearLayout) findViewById(R.id.llt_comments);
    }

    public void bind(StudyCircleItem item, Context context) {
        this.item = item;
        this.context = context;

        item.setLikeUsers(context, likeUsersView, likeDivider, false);
        // The divider's visibility is read straight after setLikeUsers, before it is reset further
        // down for its own purpose.
        boolean hasPraise = likeDivider.getVisibility() == View.VISIBLE;
        likeUsersView.setVisibility(hasPraise ? View.VISIBLE : View.GONE);

        // The old rows are removed first because a recycled view still holds the previous post's
        // comments.
        commentsLayout.removeAllViews();
        boolean hasComment = item.comments != null && !item.comments.isEmpty();
        if (hasComment) {
            for (CommentInfo comment : item.comments) {
                TextView row = (TextView) View.inflate(context, R.layout.studycircle_itemview_comment, null);
                row.setText(buildComment(row, comment), TextView.BufferType.SPANNABLE);
                // The link movement method lets the name spans respond to taps.
                row.setMovementMethod(LinkMovementHelper.getInstance());
                row.setFocusable(false);
                commentsLayout.addView(row);
            }
        }
        commentsLayout.setVisibility(hasComment ? View.VISIBLE : View.GONE);
        // The divider separates praises from comments, so it shows only when both exist. Praises
        // with no comments hide it, and when there are neither, the whole section is hidden.
        likeDivider.setVisibility(hasPraise && hasComment ? View.VISIBLE : View.GONE);
        setVisibility(hasPraise || hasComment ? View.VISIBLE : View.GONE);
    }

    private SpannableStringBuilder buildComment(TextView row, CommentInfo comment) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Null names and contents become empty strings, so the span ranges and lengths below stay
        // valid.
        String creator = comment.createName == null ? "" : comment.createName;
        String content = comment.content == null ? "" : comment.content;
        ssb.append(creator);
        if (TextUtils.isEmpty(comment.parentCreateName)) {
            ssb.setSpan(new BottomCreatorSpan(this, context, comment), 0, creator.length(), 0);
        } else {
            ssb.setSpan(new BottomCreatorSpan(this, context, comment), 0, creator.length(), 0);
            ssb.append("回复");
            int start = ssb.length();
            ssb.append(comment.parentCreateName);
            ssb.setSpan(new BottomParentSpan(this, context, comment), start, ssb.length(), 0);
        }
        ssb.append(": ");
        int contentStart = ssb.length();
        ssb.append(content);
        SpannableStringBuilder text = new SpannableStringBuilder(content);
        text = (SpannableStringBuilder) EmoticonTextParser.parseEmoticons(context, row, content, text, -2, -2);
        // The plain content appended above is swapped for its emoticon-parsed copy, so only the
        // text after ": " changes and the name spans keep their ranges.
        ssb.replace(contentStart, ssb.length(), text);
        return ssb;
    }
}
