/*
 * Fills the school detail header from a SchoolDetailInfoDto: bind writes the Chinese and
 * translated names into the two text views and picks one picture for headerImage. The picture is
 * the first entry of the first 校园印象 section that has entries, otherwise the school logo.
 * getHeaderImageView hands out the image view so the list can stretch it when pulled. bind must
 * run after inflation, since the views are only looked up in onFinishInflate.
 */
package com.drasato.cjpc.detail.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.common.image.ImageLoader;
import com.drasato.cjpc.detail.model.schooldetailold.SchoolAchievement;
import com.drasato.cjpc.detail.model.schooldetailold.SchoolDetailInfoDto;

/**
 * Header of the full data page: a large picture (the first campus picture, else the logo), which
 * the list stretches when pulled, with the school's names over it.
 */
public class SchoolDetailHeaderView extends RelativeLayout {
    private ImageView headerImage;
    private TextView cnameView;
    private TextView enameView;

    public SchoolDetailHeaderView(Context context) {
        super(context);
    }

    public SchoolDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up here rather than in the constructors because the child views exist only once
        // the layout has been inflated; until then these fields are null.
        headerImage = (ImageView) findViewById(R.id.iv_header);
        cnameView = (TextView) findViewById(R.id.tv_school_cname);
        enameView = (TextView) findViewById(R.id.tv_school_ename);
    }

    public ImageView getHeaderImageView() {
        return headerImage;
    }

    /** A null reply leaves the header empty. */
    public void bind(SchoolDetailInfoDto detailInfo, Activity activity) {
        if (detailInfo == null || detailInfo.respObject == null) {
            return;
        }
        SchoolDetailInfoDto.SchoolDetailInfo info = detailInfo.respObject;
        cnameView.setText(TextUtils.isEmpty(info.schoolName) ? "" : info.schoolName);
        enameView.setText(TextUtils.isEmpty(info.schoolTranslation) ? "" : info.schoolTranslation);
        String picture = info.schoolLogo;
        if (info.SchoolResult != null) {
            for (SchoolAchievement section : info.SchoolResult) {
                // A 校园印象 section with a null or empty entry list is passed over and the search
                // goes on; the first section with an entry wins and ends the loop.
                if ("校园印象".equals(section.key) && section.value != null && !section.value.isEmpty()) {
                    picture = section.value.get(0).value;
                    break;
                }
            }
        }
        ImageLoader.getInstance().displayImage(headerImage, picture, R.drawable.ph_topic_160_120);
    }
}
