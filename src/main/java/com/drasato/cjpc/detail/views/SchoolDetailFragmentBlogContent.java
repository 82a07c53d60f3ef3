/*
 * Lists a school's recent moments as tappable rows and routes taps. bindData rebuilds the rows and
 * remembers the school id and the activity. A single click listener tells a row from the panel by
 * the view's tag.
 */
package com.drasato.cjpc.detail.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.detail.model.schooldetailv1.SchoolDetail;
import com.drasato.cjpc.studycircle.activity.StudyCircle4SchoolActivity;
import com.drasato.cjpc.studycircle.model.StudyCircleItem;

/**
 * The latest moments posted about the school, one row each (author and text); a notice when
 * there are none. A row opens its post's detail (type 5, which this page's fragment follows); a tap
 * elsewhere on the panel opens all the school's posts (StudyCircle4SchoolActivity).
 */
public class SchoolDetailFragmentBlogContent extends LinearLayout implements View.OnClickListener {
    private LinearLayout blogList;
    private TextView emptyView;
    private String schoolId;
    private Activity activity;

    public SchoolDetailFragmentBlogContent(Context context) {
        super(context);
    }

    public SchoolDetailFragmentBlogContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        blogList = (LinearLayout) findViewById(R.id.ll_blog_list);
        emptyView = (TextView) findViewById(R.id.tv_blog_empty);
        // The panel itself is the fallback target: a tap outside any row opens the school's moment
        // list.
        setOnClickListener(this);
    }

    public void bindData(String schoolId, SchoolDetail.SchoolInfo school, Activity activity) {
        this.schoolId = schoolId;
        this.activity = activity;
        // Cleared first, so binding again replaces the rows instead of appending to them.
        blogList.removeAllViews();
        if (school.blogs != null) {
            for (StudyCircleItem blog : school.blogs) {
                TextView row = (TextView) View.inflate(activity, R.layout.detail_schooldetail_blog_item, null);
                // With author A and text B the row reads "A：B". An empty author drops the prefix,
                // and null text shows nothing.
                row.setText((TextUtils.isEmpty(blog.createName) ? "" : blog.createName + "：")
                        + (blog.content == null ? "" : blog.content));
                // The tag carries the item to onClick and marks the view as a row.
                row.setTag(blog);
                row.setOnClickListener(this);
                blogList.addView(row);
            }
        }
        // Shown when no rows were added, including when blogs is null.
        emptyView.setVisibility(blogList.getChildCount() == 0 ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // Clicks that come before bindData are ignored.
        if (activity == null) {
            return;
        }
        if (v.getTag() instanceof StudyCircleItem) {
            StudyCircleItem blog = (StudyCircleItem) v.getTag();
            ActivityNavigator.openStudyCircleDetail(activity, blog.uuid, blog, 5);
        } else {
            Intent intent = new Intent(activity, StudyCircle4SchoolActivity.class);
            intent.putExtra("schoolId", schoolId);
            activity.startActivity(intent);
        }
    }
}
