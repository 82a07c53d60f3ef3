/*
 * Fills four figures of a SchoolInfo into views found once after inflation. Each value goes into
 * its own format string from resources.
 */
package com.drasato.cjpc.detail.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.detail.model.schooldetailv1.SchoolDetail;

/**
 * The school's key figures: ranking, tuition, acceptance rate and AP course count ("--" when
 * unknown).
 */
public class SchoolDetailFragmentBaseContent extends LinearLayout {
    private TextView rankingView;
    private TextView tuitionView;
    private TextView rateView;
    private TextView apCountView;

    public SchoolDetailFragmentBaseContent(Context context) {
        super(context);
    }

    public SchoolDetailFragmentBaseContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views are looked up here, so bindData works only on an inflated instance.
        rankingView = (TextView) findViewById(R.id.tv_school_ranking);
        tuitionView = (TextView) findViewById(R.id.tv_school_tuition);
        rateView = (TextView) findViewById(R.id.tv_school_rate);
        apCountView = (TextView) findViewById(R.id.tv_school_apcount);
    }

    public void bindData(SchoolDetail.SchoolInfo school, Activity activity) {
        rankingView.setText(String.format(getResources().getString(R.string.searchresult_ranking), orDash(school.rankNo)));
        tuitionView.setText(String.format(getResources().getString(R.string.searchresult_tuition), orDash(school.costLimit)));
        // Adds a percent sign when it is missing: "35" shows as "35%", "35%" stays as it is, and
        // null or empty shows "--".
        String rate = TextUtils.isEmpty(school.admissionRate) ? "--"
                : school.admissionRate + (school.admissionRate.contains("%") ? "" : "%");
        rateView.setText(String.format(getResources().getString(R.string.searchresult_acceptance_rate), rate));
        apCountView.setText(String.format(getResources().getString(R.string.schooldetail_apcount), orDash(school.apCount)));
    }

    /**
     * TextUtils.isEmpty treats null and "" alike.
     */
    private static String orDash(String value) {
        return TextUtils.isEmpty(value) ? "--" : value;
    }
}
