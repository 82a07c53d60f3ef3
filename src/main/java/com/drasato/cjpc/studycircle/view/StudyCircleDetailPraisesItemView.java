/*
 * Row view for the list of users who praised a post; after inflation it looks up its round avatar,
 * name text and time text by id and keeps them in fields.
 */
package com.drasato.cjpc.studycircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.common.view.widget.imageview.RoundImageView;

/**
 * @title:点赞人列表样式
 */
public class StudyCircleDetailPraisesItemView extends RelativeLayout {

    private Context context;

    private RoundImageView avatarView;
    // 点赞人名字
    private TextView nameView;
    // 点赞日期
    private TextView timeView;

    public StudyCircleDetailPraisesItemView(Context context) {
        super(context);
        this.context = context;
    }

    public StudyCircleDetailPraisesItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public StudyCircleDetailPraisesItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * findViewById finds children only after inflation, so the lookups run here; in a constructor
     * they would return null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {

        avatarView = (RoundImageView) findViewById(R.id.iv_avatar); //头像
        nameView = (TextView) findViewById(R.id.tv_name); //点赞人名字
        timeView = (TextView) findViewById(R.id.tv_time); // 点赞日期
    }
}
