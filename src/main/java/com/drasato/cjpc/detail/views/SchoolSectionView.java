/*
 * Renders one SchoolAchievement: bind sets the title, clears the entry container and rebuilds it.
 * In the 校园印象 section each entry's value is a picture URL; one ImageView is inflated per URL, and
 * a click opens AlbumItemAty with the whole URL list and the tapped position. Any other section
 * gets one text line per entry. bind needs the views found in onFinishInflate.
 */
package com.drasato.cjpc.detail.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.common.image.ImageLoader;
import com.drasato.cjpc.detail.activity.AlbumItemAty;
import com.drasato.cjpc.detail.model.schooldetailold.SchoolAchievement;

import java.util.ArrayList;

/**
 * One section of a school's data: its title, then its entries. The 校园印象 section shows its
 * pictures; a tap on one opens them full screen (AlbumItemAty). Other sections show a line per
 * entry, "name：value" (or the name alone).
 */
public class SchoolSectionView extends LinearLayout {
    private TextView titleView;
    private LinearLayout entriesView;

    public SchoolSectionView(Context context) {
        super(context);
    }

    public SchoolSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.tv_section_title);
        entriesView = (LinearLayout) findViewById(R.id.ll_section_entries);
    }

    public void bind(SchoolAchievement section, final Activity activity) {
        titleView.setText(section.key);
        // Cleared before the null check, so a section with no entries shows only its title.
        entriesView.removeAllViews();
        if (section.value == null) {
            return;
        }
        if ("校园印象".equals(section.key)) {
            // Built once and shared by every click listener, so each tap sends the full list; it
            // is final because the anonymous listeners capture it.
            final ArrayList<String> urls = new ArrayList<String>();
            for (SchoolAchievement.Entry entry : section.value) {
                urls.add(entry.value);
            }
            for (int i = 0; i < urls.size(); i++) {
                ImageView picture = (ImageView) View.inflate(activity, R.layout.detail_section_picture, null);
                ImageLoader.getInstance().displayImage(picture, urls.get(i), R.drawable.ph_topic_160_120);
                // A separate copy of i for each picture, since every listener needs its own
                // position: a tap on the third picture sends CURRENT 2.
                final int index = i;
                picture.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, AlbumItemAty.class);
                        intent.putStringArrayListExtra("PICURLS", urls);
                        intent.putExtra("CURRENT", index);
                        activity.startActivity(intent);
                    }
                });
                entriesView.addView(picture);
            }
        } else {
            for (SchoolAchievement.Entry entry : section.value) {
                TextView line = (TextView) View.inflate(activity, R.layout.detail_section_line, null);
                // An empty or null value drops the separator: name "A" with value "" gives "A",
                // with value "1" gives "A：1" (full-width colon).
                line.setText(TextUtils.isEmpty(entry.value) ? entry.name : entry.name + "：" + entry.value);
                entriesView.addView(line);
            }
        }
    }
}
