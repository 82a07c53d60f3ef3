/*
 * Backs a list of posts, binding each StudyCircleItem into a StudyCircleItemView row. The adapter
 * is also the rows' StudyCircleItemListener: when a row reports an operation with a changed item,
 * onItemOperation stores it through updateItem. updateItem redraws just that row in place, using
 * the CustomListView given by setListView to find the visible child. Without that list view, or
 * when the row is off screen, it redraws the whole list instead.
 */
package com.drasato.cjpc.studycircle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.adapter.BaseDataAdapter;
import com.drasato.cjpc.studycircle.callback.StudyCircleItemListener;
import com.drasato.cjpc.studycircle.model.StudyCircleItem;
import com.drasato.cjpc.studycircle.view.StudyCircleItemActionListener;
import com.drasato.cjpc.studycircle.view.StudyCircleItemView;
import com.drasato.cjpc.view.widget.CustomListView;

import java.util.List;

/**
 * @title:动态列表
 * Rows are StudyCircleItemViews; a row's comment button reports to the screen (actionListener).
 */
public class StudyCircleAdapter extends BaseDataAdapter<List<StudyCircleItem>> implements StudyCircleItemListener {

    private final StudyCircleItemActionListener actionListener;

    /**
     * Stays null until setListView is called, and while it is null updateItem always falls back to
     * notifyDataSetChanged.
     */
    private CustomListView listView;

    public StudyCircleAdapter(Context context, StudyCircleItemActionListener actionListener) {
        super(context);
        this.actionListener = actionListener;
    }

    public void setListView(CustomListView listView) {
        this.listView = listView;
    }

    /**
     * Returns null instead of throwing when the list is missing or the position is out of range;
     * getItem and getView both rely on this.
     */
    public StudyCircleItem getBlog(int position) {
        if (getData() == null || position < 0 || position >= getData().size()) {
            return null;
        }
        return getData().get(position);
    }

    /**
     * Puts the item at position and redraws only its row when that row is on screen.
     */
    public void updateItem(int position, StudyCircleItem item) {
        if (getData() == null || position < 0 || position >= getData().size()) {
            return;
        }
        getData().set(position, item);
        View row = null;
        if (listView != null) {
            // Converts an adapter position into a child index of the list view. For example, with
            // one header and first visible position 3, item 5 is child 5 + 1 - 3 = 3. A row that
            // is off screen gives an index outside the children, and getChildAt then returns null.
            int index = position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition();
            row = listView.getChildAt(index);
        }
        if (row instanceof StudyCircleItemView) {
            ((StudyCircleItemView) row).bind(item, context, this, position, actionListener);
        } else {
            // Reached when the row is not on screen or is not an item view. The full redraw shows
            // the new item when that row is next drawn.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onItemOperation(int position, String type, int commentType, StudyCircleItem item) {
        // type and commentType are ignored here; only the changed item is used.
        updateItem(position, item);
    }

    @Override
    public int getCount() {
        return getData() == null ? 0 : getData().size();
    }

    @Override
    public Object getItem(int position) {
        return getBlog(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StudyCircleItemView itemView;
        if (convertView instanceof StudyCircleItemView) {
            itemView = (StudyCircleItemView) convertView;
        } else {
            itemView = (StudyCircleItemView) View.inflate(context, R.layout.studycircle_itemview, null);
        }
        StudyCircleItem item = getBlog(position);
        // When the item is null, the recycled row keeps whatever it last bound.
        if (item != null) {
            itemView.bind(item, context, this, position, actionListener);
        }
        return itemView;
    }
}
