/*
 * Row view for the reply list under a post. bind stores the CommentInfo, context, position and
 * divider flag, then bindData fills avatar, name, relative time and content and chooses the icon
 * and divider by position. buildContentText parses emoticons and, for a reply to another comment,
 * adds a 回复name: prefix whose name carries a DetailReplyParentSpan; LinkMovementHelper lets that
 * span react to taps.
 */
package com.drasato.cjpc.studycircle.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.common.image.ImageLoader;
import com.drasato.cjpc.common.keyboard.utils.EmoticonTextParser;
import com.drasato.cjpc.common.utils.DateUtils;
import com.drasato.cjpc.common.utils.DensityUtils;
import com.drasato.cjpc.common.utils.tweet.LinkMovementHelper;
import com.drasato.cjpc.common.view.widget.imageview.RoundImageView;
import com.drasato.cjpc.studycircle.model.CommentInfo;

/**
 * @title:回复列表样式
 */
public class StudyCircleDetailReplyItemView extends LinearLayout {

    // 回复数据实体
    private CommentInfo comment;
    // item索引
    private int position;

    private boolean showDivider;

    private Context context;

    private RoundImageView avatarView;
    // 回复人
    private TextView nameView;
    // 回复内容
    private TextView contentView;
    // 回复日期
    private TextView timeView;
    // 回复标识（icon 或 虚线）
    private ImageView commentIcon;
    private View divider;

    public StudyCircleDetailReplyItemView(Context context) {
        super(context);
        this.context = context;
    }

    public StudyCircleDetailReplyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public StudyCircleDetailReplyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Called from onFinishInflate once children exist; bind must come after it.
     */
    private void initViews() {

        avatarView = (RoundImageView) findViewById(R.id.iv_avatar); //头像
        nameView = (TextView) findViewById(R.id.tv_name); //评论人名字
        contentView = (TextView) findViewById(R.id.tv_content); // 评论内容
        timeView = (TextView) findViewById(R.id.tv_time); // 评论日期
        commentIcon = (ImageView) findViewById(R.id.comment_icon);
        divider = findViewById(R.id.diver);
    }

    /**
     * Not focusable and given a link movement method, so taps reach the span on the parent
     * author's name.
     */
    private void bindContent(TextView tvContent, CommentInfo comment) {

        tvContent.setFocusable(false);
        tvContent.setText(buildContentText(tvContent, context, comment), TextView.BufferType.SPANNABLE);
        tvContent.setMovementMethod(LinkMovementHelper.getInstance());
    }

    /**
     * Without a parent author the text is the bare content; with one it reads 回复name:content.
     * Emoticons are parsed over the whole text before the span is added. Example: parentCreateName
     * "Lee" puts the span on offsets 2 to 5, covering Lee after the two-character 回复.
     */
    private SpannableStringBuilder buildContentText(TextView tvContent, Context context, CommentInfo comment) {

        SpannableStringBuilder ssb = new SpannableStringBuilder();

        if (TextUtils.isEmpty(comment.parentCreateName)) {

            String text = comment.content;

            ssb.append(text);
            ssb = (SpannableStringBuilder) EmoticonTextParser.parseEmoticons(context, tvContent, text, ssb, -2, -2);
        } else {

            String text = "回复" + comment.parentCreateName + ":" + comment.content;

            ssb.append(text);
            ssb = (SpannableStringBuilder) EmoticonTextParser.parseEmoticons(context, tvContent, text, ssb, -2, -2);

            int index = "回复".length();
            ssb.setSpan(new DetailReplyParentSpan(this, context, comment),
                    index, comment.parentCreateName.length() + index, 0);
        }

        return ssb;
    }

    private void bindData() {

        ImageLoader.getInstance().displayImage(avatarView, comment.createPhoto, R.drawable.avatar_default);
        nameView.setText(comment.createName);
        nameView.setTextColor(context.getResources().getColor(R.color.app_color_main_other));

        setContentText(contentView, comment.content);
        contentView.setTextColor(context.getResources().getColor(R.color.app_color_text_black_first));
        timeView.setText(DateUtils.formatRelativeTime(comment.createTime));

        // Row 0 shows the comment icon and a full-width divider only when showDivider is set.
        // Later rows clear the icon and always show a divider inset 30dp on the left. Both
        // branches set icon and divider explicitly, so binding this view again at another position
        // leaves no earlier state.
        if (position == 0) {

            commentIcon.setImageResource(R.drawable.icon_comment_02);
            if (showDivider) {

                divider.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                dividerParams.setMargins(0, 0, 0, 0);
                divider.setLayoutParams(dividerParams);
            } else {

                divider.setVisibility(View.GONE);
            }
        } else {

            commentIcon.setImageResource(0);
            divider.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            dividerParams.setMargins(DensityUtils.dip2px(context, 30), 0, 0, 0);
            divider.setLayoutParams(dividerParams);
        }
    }

    /**
     * Null or empty text clears the view. Otherwise the text is rebuilt from the comment field
     * rather than from text, so comment must be set first.
     */
    public void setContentText(TextView tv, String text) {

        if (!TextUtils.isEmpty(text) && tv != null) {

            bindContent(tv, comment);
        } else if (tv != null) {
            tv.setText("");
        }
    }

    /**
     * The four fields must be set before bindData, which reads all of them.
     */
    public void bind(CommentInfo comment, Context context, int position, boolean showDivider) {

        this.comment = comment;
        this.context = context;
        this.position = position;
        this.showDivider = showDivider;
        bindData();
    }
}
