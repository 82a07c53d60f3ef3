package com.drasato.cjpc.detail.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.detail.model.schooldetailv1.SchoolDetail;
import com.drasato.cjpc.studycircle.model.StudyCircleItem;

/**
 * The latest moments posted about the school, one row each (author and text); a notice when
 * there are none.
 */
public class SchoolDetailFragmentBlogContent extends LinearLayout {
    private LinearLayout blogList;
    private TextView emptyView;
    private String schoolId;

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
    }

    public void bindData(String schoolId, SchoolDetail.SchoolInfo school, Activity activity) {
        this.schoolId = schoolId;
        blogList.removeAllViews();
        if (school.blogs != null) {
            for (StudyCircleItem blog : school.blogs) {
                TextView row = (TextView) View.inflate(activity, R.layout.detail_schooldetail_blog_item, null);
                row.setText((TextUtils.isEmpty(blog.createName) ? "" : blog.createName + "：")
                        + (blog.content == null ? "" : blog.content));
                blogList.addView(row);
            }
        }
        emptyView.setVisibility(blogList.getChildCount() == 0 ? VISIBLE : GONE);
    }
}
