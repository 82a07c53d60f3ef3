/*
 * Fills one list row from a ChannelItem once onFinishInflate has found its five views. setData
 * joins time and place into one line, formats the view count and hides the picture when there is
 * no URL.
 */
package com.drasato.cjpc.discover.specialcolumn.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.common.image.ImageLoader;
import com.drasato.cjpc.discover.model.ChannelItem;

/**
 * One row of a 专栏/活动 list (root of layout discover_specialcolumn_item): picture, title, intro,
 * time and place, and the view count.
 */
public class SpecialColumnView extends LinearLayout {

    private ImageView imageView;

    private TextView titleView;

    private TextView introView;

    private TextView timeView;

    private TextView countView;

    public SpecialColumnView(Context context) {
        super(context);
    }

    public SpecialColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView) findViewById(R.id.specialcolumn_image);
        titleView = (TextView) findViewById(R.id.specialcolumn_title);
        introView = (TextView) findViewById(R.id.specialcolumn_intro);
        timeView = (TextView) findViewById(R.id.specialcolumn_time);
        countView = (TextView) findViewById(R.id.specialcolumn_count);
    }

    public void setData(ChannelItem item, Context context) {
        titleView.setText(item.title);
        introView.setText(item.contentIntro);
        // A null time becomes "", so a row with only a place starts with two spaces; time "T" with
        // address "A" gives "T  A".
        String time = item.contentTime == null ? "" : item.contentTime;
        if (!TextUtils.isEmpty(item.contentAddress)) {
            time = time + "  " + item.contentAddress;
        }
        timeView.setText(time);
        // The count is a string: "35" shows as "35人浏览", and an empty or null count shows nothing.
        countView.setText(TextUtils.isEmpty(item.count) ? "" : item.count + "人浏览");
        if (TextUtils.isEmpty(item.contentImageURL)) {
            // GONE rather than INVISIBLE, so a row without a picture keeps no space for it;
            // visibility is set in both branches so a row bound earlier without a picture shows
            // one again.
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(imageView, item.contentImageURL, R.drawable.discover_item_placeholder);
        }
    }
}
