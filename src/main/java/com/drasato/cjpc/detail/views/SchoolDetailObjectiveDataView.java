/*
 * Lists every section of a school's data: bindData clears ll_sections, then inflates one
 * detail_section layout per SchoolResult entry, binds it through SchoolSectionView.bind and
 * appends it, keeping the server's order.
 */
package com.drasato.cjpc.detail.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.drasato.cjpc.R;
import com.drasato.cjpc.detail.model.schooldetailold.SchoolAchievement;
import com.drasato.cjpc.detail.model.schooldetailold.SchoolDetailInfoDto;

/**
 * The "objective data" tab of the school detail: every section of the school's data in order.
 */
public class SchoolDetailObjectiveDataView extends LinearLayout {
    private LinearLayout sectionsView;

    public SchoolDetailObjectiveDataView(Context context) {
        super(context);
    }

    public SchoolDetailObjectiveDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        sectionsView = (LinearLayout) findViewById(R.id.ll_sections);
    }

    public void bindData(SchoolDetailInfoDto detailInfo, Activity activity) {
        // Cleared before the null checks, so binding a null reply, or one without SchoolResult,
        // leaves the tab empty instead of keeping the previous sections.
        sectionsView.removeAllViews();
        if (detailInfo == null || detailInfo.respObject == null || detailInfo.respObject.SchoolResult == null) {
            return;
        }
        for (SchoolAchievement section : detailInfo.respObject.SchoolResult) {
            // The cast relies on detail_section having a SchoolSectionView root; inflating with no
            // parent returns that root itself.
            SchoolSectionView view = (SchoolSectionView) View.inflate(activity, R.layout.detail_section, null);
            view.bind(section, activity);
            sectionsView.addView(view);
        }
    }
}
