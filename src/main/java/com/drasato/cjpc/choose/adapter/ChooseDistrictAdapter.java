/*
 * Feeds ChooseDistrictItem rows to a list, recycling ChooseOtherIitemView rows. Each row is bound
 * to its item and then given the stored selected names and the flag for showing the selection.
 */
package com.drasato.cjpc.choose.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.adapter.BaseDataAdapter;
import com.drasato.cjpc.choose.model.ChooseDistrictItem;
import com.drasato.cjpc.choose.view.ChooseOtherIitemView;

import java.util.List;

/**
 * Rows of the option picker: each option's name, marked when its name is among the selected
 * names.
 */
public class ChooseDistrictAdapter extends BaseDataAdapter<ChooseDistrictItem> {
    private List<String> selectedNames;
    private boolean showSelection;

    public ChooseDistrictAdapter(FragmentActivity activity) {
        super(activity);
    }

    /** The list is kept by reference, so later changes to it show on the next redraw. */
    public void setSelectedNames(List<String> selectedNames, boolean showSelection) {
        this.selectedNames = selectedNames;
        this.showSelection = showSelection;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No item list yet counts as an empty list.
        return getItems() == null ? 0 : getItems().size();
    }

    @Override
    public Object getItem(int position) {
        return getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast straight to ChooseOtherIitemView, so this list must only get
        // back rows inflated from choose_other_item.
        ChooseOtherIitemView view = convertView != null ? (ChooseOtherIitemView) convertView
                : (ChooseOtherIitemView) View.inflate(context, R.layout.choose_other_item, null);
        ChooseDistrictItem item = getItems().get(position);
        view.bindItem(item, context);
        // Runs after bindItem on every call, using whatever list setSelectedNames last stored;
        // that list is null until setSelectedNames is first called.
        view.updateSelectState(item, context, selectedNames, showSelection);
        return view;
    }
}
