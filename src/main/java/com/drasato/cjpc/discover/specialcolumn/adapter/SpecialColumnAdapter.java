/*
 * List adapter that binds the ChannelItem entries of its data list to SpecialColumnView rows.
 * getCount treats a null list as zero rows.
 */
package com.drasato.cjpc.discover.specialcolumn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.adapter.BaseDataAdapter;
import com.drasato.cjpc.discover.model.ChannelItem;
import com.drasato.cjpc.discover.specialcolumn.view.SpecialColumnView;

import java.util.List;

public class SpecialColumnAdapter extends BaseDataAdapter<List<ChannelItem>> {

    public SpecialColumnAdapter(Context context) {
        super(context);
    }

    public ChannelItem getChannelItem(int position) {

        // A null data list yields null. Otherwise the item is read with get(position), so position
        // must be below getCount().
        return getData() == null ? null : getData().size() < 0 ? null : getData().get(position);
    }

    @Override
    public int getCount() {
        return getData() == null ? 0 : getData().size();
    }

    @Override
    public Object getItem(int position) {
        return this.getChannelItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpecialColumnView view = null;

        if (convertView == null) {
            // The layout root must be a SpecialColumnView for this cast. A recycled convertView is
            // reused and rebound below.
            view = (SpecialColumnView) View.inflate(context, R.layout.discover_specialcolumn_item, null);
        } else {
            view = (SpecialColumnView) convertView;
        }

        ChannelItem item = this.getChannelItem(position);

        // A null item leaves the view showing whatever data it was last bound to.
        if (item != null) {
            view.setData(item, context);
        }

        return view;
    }

}
