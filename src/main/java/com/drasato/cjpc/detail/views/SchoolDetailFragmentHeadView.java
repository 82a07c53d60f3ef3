/*
 * Shows a school's logo, names and region, and opens its full data page on tap. bindData keeps the
 * SchoolInfo and Activity that onClick needs later.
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
import com.drasato.cjpc.detail.activity.SchoolDetailParallaxActivity;
import com.drasato.cjpc.detail.model.schooldetailv1.SchoolDetail;

/**
 * Head of the school detail: logo, names and region. A tap on it opens the school's full data
 * page (SchoolDetailParallaxActivity).
 */
public class SchoolDetailFragmentHeadView extends LinearLayout implements View.OnClickListener {
    private ImageView logoView;
    private TextView cnameView;
    private TextView enameView;
    private TextView locationView;
    private SchoolDetail.SchoolInfo school;
    private Activity activity;

    public SchoolDetailFragmentHeadView(Context context) {
        super(context);
    }

    public SchoolDetailFragmentHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        logoView = (ImageView) findViewById(R.id.iv_school_logo);
        cnameView = (TextView) findViewById(R.id.tv_school_cname);
        enameView = (TextView) findViewById(R.id.tv_school_ename);
        locationView = (TextView) findViewById(R.id.tv_location);
        // The whole header is clickable, not only the logo or the names.
        setOnClickListener(this);
    }

    public void bindData(SchoolDetail.SchoolInfo school, Activity activity) {
        this.school = school;
        this.activity = activity;
        // A placeholder drawable is passed along with the logo URL.
        ImageLoader.getInstance().displayImage(logoView, school.schoolLogo, R.drawable.ph_topic_170_170);
        // Missing names show as blank, unlike the region, which shows "--".
        cnameView.setText(TextUtils.isEmpty(school.schoolName) ? "" : school.schoolName);
        enameView.setText(TextUtils.isEmpty(school.schoolTranslation) ? "" : school.schoolTranslation);
        locationView.setText("所在地区：" + (TextUtils.isEmpty(school.stateChn) ? "--" : school.stateChn));
    }

    @Override
    public void onClick(View v) {
        // Taps that come before bindData do nothing.
        if (school != null && activity != null) {
            Intent intent = new Intent(activity, SchoolDetailParallaxActivity.class);
            // The school's uuid is passed as the extra schoolId.
            intent.putExtra("schoolId", school.uuid);
            activity.startActivity(intent);
        }
    }
}
