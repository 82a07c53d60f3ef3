/*
 * Adapts a list of sections to ListView rows. Each row is a SchoolSectionView that the list reuses
 * and that is rebound for each section it shows.
 */
package com.drasato.cjpc.detail.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.adapter.BaseDataAdapter;
import com.drasato.cjpc.detail.model.schooldetailold.SchoolAchievement;
import com.drasato.cjpc.detail.views.SchoolSectionView;

import java.util.List;

/**
 * Rows of the full data page, one per section; the section's viewType (1-5) is its row type.
 */
public class SchoolDetailAdapter extends BaseDataAdapter<List<SchoolAchievement>> {

    public SchoolDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return getData() == null ? 0 : getData().size();
    }

    @Override
    public Object getItem(int position) {
        return getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires item types below this count, so each section's viewType must stay
        // between 0 and 5.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        return getData().get(position).viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView comes from a row of the same viewType, and bind() below refills
        // it for this section.
        SchoolSectionView view = convertView != null ? (SchoolSectionView) convertView
                : (SchoolSectionView) View.inflate(context, R.layout.detail_section, null);
        // The adapter's context must be an Activity, because it is cast for bind.
        view.bind(getData().get(position), (Activity) context);
        return view;
    }
}
