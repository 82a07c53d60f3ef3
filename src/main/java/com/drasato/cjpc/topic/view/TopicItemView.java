/*
 * Shows one topic's image, name and summary. bindTopic fills these, and highlightKeywords, applied
 * afterwards, either marks the row as chosen or colours matches in the name. The check mark and
 * divider are optional children, so every use of them is null-checked.
 */
package com.drasato.cjpc.topic.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.common.image.ImageLoader;
import com.drasato.cjpc.topic.model.Topic;

import java.util.List;

/**
 * @title:话题：图片、名称、简介
 * Used as a list row (topic_item) and as the header of a topic's page.
 */
public class TopicItemView extends LinearLayout {

    private ImageView imageView;
    private TextView nameView;
    private TextView memoView;
    private ImageView checkView;
    private View divider;

    public TopicItemView(Context context) {
        super(context);
    }

    public TopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView) findViewById(R.id.iv_topic);
        nameView = (TextView) findViewById(R.id.tv_topic);
        memoView = (TextView) findViewById(R.id.tv_memo);
        checkView = (ImageView) findViewById(R.id.iv_check);
        divider = findViewById(R.id.diver);
    }

    /**
     * The check mark is always hidden here, so a later highlightKeywords call in match-whole mode
     * is what shows it; the memo line collapses when empty.
     */
    public void bindTopic(Topic topic, Context context, boolean showDivider) {
        ImageLoader.getInstance().displayImage(imageView, topic.topicImg, R.drawable.ph_topic_160_120);
        nameView.setText(topic.topic);
        memoView.setText(topic.memo);
        memoView.setVisibility(TextUtils.isEmpty(topic.memo) ? View.GONE : View.VISIBLE);
        if (checkView != null) {
            checkView.setVisibility(View.GONE);
        }
        if (divider != null) {
            divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The header of a topic's page.
     */
    public void bindTopic(Topic topic, FragmentActivity activity) {
        // The page header gets no divider.
        bindTopic(topic, activity, false);
    }

    /**
     * With isMatchWhole the keywords are topic ids, and a topic among them is shown as chosen;
     * otherwise every keyword found in the topic's name is coloured.
     */
    public void highlightKeywords(Topic topic, Context context, List<String> keywords, boolean isMatchWhole) {
        // A null list changes nothing and leaves what bindTopic set.
        if (keywords == null) {
            return;
        }
        if (isMatchWhole) {
            // Membership is checked by uuid, not by name; setSelected on the row lets state-based
            // drawables reflect the choice.
            boolean chosen = keywords.contains(topic.uuid);
            setSelected(chosen);
            if (checkView != null) {
                checkView.setVisibility(chosen ? View.VISIBLE : View.GONE);
            }
            return;
        }
        String name = topic.topic == null ? "" : topic.topic;
        SpannableString text = new SpannableString(name);
        int color = context.getResources().getColor(R.color.app_color_main);
        for (String keyword : keywords) {
            // Empty keywords are skipped because indexOf("") matches at every index, and the loop
            // below would never advance.
            if (TextUtils.isEmpty(keyword)) {
                continue;
            }
            int at = name.indexOf(keyword);
            // Every occurrence is coloured, and the search resumes after each match, so matches
            // never overlap: "abab" with "ab" colours 0–2 and 2–4, while "aaa" with "aa" colours
            // only 0–2.
            while (at >= 0) {
                text.setSpan(new ForegroundColorSpan(color), at, at + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                at = name.indexOf(keyword, at + keyword.length());
            }
        }
        nameView.setText(text);
    }
}
