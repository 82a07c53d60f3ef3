/*
 * Backs the publish screen's picture grid, with one cell per chosen file path followed by an add
 * cell while fewer than nine are chosen. Every cell, whether picture or add, reports its position
 * to the OnAddPicClickListener. The listener tells the two kinds apart by comparing that index
 * with the picture count.
 */
package com.drasato.cjpc.studycircle.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.common.utils.BitmapUtils;
import com.drasato.cjpc.common.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @title:发表动态时所选的图片（最多9张），其后一格为添加图片
 */
public class PublishPicAdapter extends BaseAdapter {

    /**
     * At nine paths the add cell disappears.
     */
    private static final int MAX_PICTURES = 9;

    private final FragmentActivity activity;
    private List<String> paths;
    private OnAddPicClickListener onAddPicClickListener;

    public PublishPicAdapter(FragmentActivity activity, List<String> paths) {
        this.activity = activity;
        this.paths = paths == null ? new ArrayList<String>() : paths;
    }

    public void setOnAddPicClickListener(OnAddPicClickListener onAddPicClickListener) {
        this.onAddPicClickListener = onAddPicClickListener;
    }

    public void setData(List<String> paths) {
        this.paths = paths == null ? new ArrayList<String>() : paths;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, 3 paths give 4 cells, with index 3 as the add cell; 9 paths give 9 cells
        // and no add cell.
        return paths.size() < MAX_PICTURES ? paths.size() + 1 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no path, so it yields null.
        return position < paths.size() ? paths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = (ImageView) View.inflate(activity, R.layout.studycircle_publish_pic_item, null);
        }
        if (position < paths.size()) {
            // Each picture cell decodes a bitmap scaled to about 80dp square rather than the
            // full-size file, and it does so on every getView call.
            int size = DensityUtils.dip2px(activity, 80);
            imageView.setImageBitmap(BitmapUtils.decodeScaledBitmap(paths.get(position), size, size));
        } else {
            imageView.setImageResource(R.drawable.studycirlce_published_add_pic);
        }
        // A new click listener is set on each bind, so a recycled ImageView reports its current
        // position rather than an old one. When no listener is set, taps do nothing.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddPicClickListener != null) {
                    onAddPicClickListener.onAddPicClicked(position);
                }
            }
        });
        return imageView;
    }
}
