/*
 * Serializable model of one study-circle post: text, location, counts, creator, and lists of
 * mentioned users, topics, schools, praises, comments, attachments and shared cards, each list
 * starting empty. Its one behavior renders the praise line. setLikeUsers decides whether that line
 * and its divider show. addClickablePart builds the spannable text: an icon, then comma-separated
 * praiser names that each open that user's home page, then a count suffix when fewer names are
 * shown than praiseCount.
 */
package com.drasato.cjpc.studycircle.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.common.keyboard.view.EmoticonImageSpan;
import com.drasato.cjpc.common.utils.tweet.LinkMovementHelper;
import com.drasato.cjpc.detail.model.schooldetailv1.SchoolDetailAffix;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StudyCircleItem implements Serializable {

    public String uuid;
    public String content;
    public String address;
    public Double longitude;
    public Double latitude;
    public int commentCount;
    /**
     * Numeric string. Both methods below parse it with Integer.parseInt, treating null or empty as
     * 0 and throwing NumberFormatException on non-numeric text.
     */
    public String praiseCount;
    public String createId;
    public int createLevel;
    public String createName;
    public String createTime;
    public String createPhoto;
    public boolean isPraise;
    public List<AtUser> users = new ArrayList<AtUser>();
    public List<TopicInfo> topics = new ArrayList<TopicInfo>();
    public List<SchoolInfo> schools = new ArrayList<SchoolInfo>();
    /**
     * Read in order: the n-th name in the praise line links to praises.get(n).
     */
    public List<PraisesInfo> praises = new ArrayList<PraisesInfo>();
    public List<CommentInfo> comments = new ArrayList<CommentInfo>();
    public List<AffixInfo> affixs = new ArrayList<AffixInfo>();
    public List<SchoolDetailAffix> affixlList = new ArrayList<SchoolDetailAffix>();
    public List<ShareInfo> contents = new ArrayList<ShareInfo>();
    public List<ShareInfo> userCards = new ArrayList<ShareInfo>();
    public List<ShareInfo> groupCards = new ArrayList<ShareInfo>();

    public class AtUser implements Serializable{
        public String id;
        public String name;
    }

    public class TopicInfo implements Serializable{
        public String id;
        public String name;
    }

    public class SchoolInfo implements Serializable{
        public String id;
        public String name;
        public String memo;
    }

    public class PraisesInfo implements Serializable{
        public String uuid;
        public String localId;
        public String parentId;
        public String masterId;
        public int type;
        public String content;
        public int status;
        public String createId;
        public String createName;
        public String createTime;
        public String createPhoto;
        public String updateId;
        public String updateName;
        public String updateTime;
        public String parentCreateId;
        public String parentCreateName;
    }

    public class AffixInfo implements Serializable{
        public String url;
        public int width;
        public int height;
    }

    public class ShareInfo implements Serializable {

        public String contentId;
        public String title;
        public String contentIntro;
        public String contentImageURL;

        public String userId;
        public String userName;
        public String userPhoto;

        public String groupId;
        public String groupName;
        public String groupNo;
        public String groupPhoto;
        public String isDel;
        public int level;
    }

    /**
     * The line shows only when praiseCount parses above 0 and praises has at least one entry;
     * otherwise the divider is hidden and the text cleared. Example: praiseCount "3" with an empty
     * praises list hides the line.
     */
    public void setLikeUsers(Context context, TextView tvLikeUsers, View likeDivider, boolean isDetail) {

        int likeCount = TextUtils.isEmpty(praiseCount) ? 0 : Integer.parseInt(praiseCount);
        if (likeCount > 0 && praises != null && !praises.isEmpty()) {

            likeDivider.setVisibility(View.VISIBLE);
            // 使TextView可点击
            tvLikeUsers.setMovementMethod(LinkMovementHelper.getInstance());
            // Not focusable or long-clickable, so taps reach the ClickableSpans through the link
            // movement method.
            tvLikeUsers.setFocusable(false);
            tvLikeUsers.setLongClickable(false);
            tvLikeUsers.setText(addClickablePart(context, isDetail), TextView.BufferType.SPANNABLE);
        } else {

            likeDivider.setVisibility(View.GONE);
            tvLikeUsers.setText("");
        }
        // 使TextView可点击
        tvLikeUsers.setMovementMethod(LinkMovementHelper.getInstance());
    }

    /**
     * All praises are listed outside the detail view; in the detail view at most the first eight
     * are listed. Requires a non-empty praises list.
     */
    private SpannableStringBuilder addClickablePart(final Context context, boolean isDetail) {

        StringBuilder likeNameBuilder = new StringBuilder();

        int count = praises.size();
        if (!isDetail || count <= 8) {
            for (int i=0; i<count; i++) {
                likeNameBuilder.append(praises.get(i).createName + "，");
            }
        } else {
            for (int i=0; i<8; i++) {
                likeNameBuilder.append(praises.get(i).createName + "，");
            }
        }

        // Strips the trailing full-width comma; with no names lastIndexOf would return -1 and
        // substring would throw.
        int len = likeNameBuilder.lastIndexOf("，");
        final String likeUsers = likeNameBuilder.substring(0, len);

        // icon
        SpannableString iconSs = new SpannableString("icon  ");
        Drawable iconDrawable = context.getResources().getDrawable(R.drawable.icon_favour_02);
        // ImageSpan needs drawable bounds; the intrinsic size keeps the drawable at its native
        // dimensions.
        iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
        EmoticonImageSpan span = new EmoticonImageSpan(iconDrawable, ImageSpan.ALIGN_BOTTOM);
        // The drawable replaces the four characters "icon"; the two spaces after it separate it
        // from the names, so names start at offset 6.
        iconSs.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder = new SpannableStringBuilder(iconSs);
        // name
        builder.append(likeUsers);

        String[] names = likeUsers.split("，");
        int start = 0;
        if (names.length > 0) {

            for (int i=0; i<names.length; i++) {

                // Copied into a final local so each click handler opens the praise at the same
                // position as its name.
                final int index = i;
                String name = names[i];
                // Each name starts at 6 plus the lengths of the earlier names and their commas.
                // Example with "Ann，Bo": Ann spans 6–9, start becomes 4, and Bo spans 10–12.
                int j = start + iconSs.length();
                start += name.length() + 1;
                builder.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View v) {

                        PraisesInfo praise = praises.get(index);
                        // 跳转详情
                        ActivityNavigator.openUserHome(context, praise.createId);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {

                        super.updateDrawState(ds);
                        ds.setColor(context.getResources().getColor(R.color.app_color_main_other));
                        ds.setUnderlineText(false);
                    }
                }, j, j + name.length(), 0);
            }
        }

        int likeCount = TextUtils.isEmpty(praiseCount) ? 0 : Integer.parseInt(praiseCount);
        // Example: in the detail view with ten praises and praiseCount "10", eight names are
        // shown, followed by 等10人.
        if (names.length < likeCount) {
            builder.append("等");
            builder.append("" + likeCount + "人");
        }

        return builder;
    }
}
