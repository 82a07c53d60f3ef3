/*
 * List row for one post, built from a top part and a bottom part found by id after inflation. bind
 * stores the item, context, callback, position and reply listener, then bindChildren passes them
 * on. The top part gets the reply listener, item, callback and position; the bottom part gets only
 * the item and context.
 */
package com.drasato.cjpc.studycircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.drasato.cjpc.R;
import com.drasato.cjpc.studycircle.callback.StudyCircleItemListener;
import com.drasato.cjpc.studycircle.model.StudyCircleItem;

/**
 * @title:列表view(由头部和尾部组成)
 */
public class StudyCircleItemView extends LinearLayout {

    private StudyCircleItem item;

    private StudyCircleItemViewTop topView;
    private StudyCircleItemViewBottom bottomView;

    private Context context;

    private StudyCircleItemListener callback;

    // item索引
    private int position;

    private StudyCircleItemActionListener replyClickListener;

    public StudyCircleItemView(Context context) {
        super(context);
        this.context = context;
    }

    public StudyCircleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public StudyCircleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Runs from onFinishInflate; bind relies on both children having been found.
     */
    private void initViews() {

        topView = (StudyCircleItemViewTop) findViewById(R.id.top);
        bottomView = (StudyCircleItemViewBottom) findViewById(R.id.bottom);
    }

    private void bindChildren() {

        // A null listener skips the setter, so the top part keeps any listener it already had; the
        // listener is set before bindItem runs.
        if (replyClickListener != null) {
            topView.setReplyClickListener(replyClickListener);
        }
        topView.bindItem(item, context, callback, position);
        bottomView.bind(item, context);
    }

    public void bind(StudyCircleItem item, Context context, StudyCircleItemListener callback, int position, StudyCircleItemActionListener replyClickListener) {

        this.item = item;
        this.context = context;
        this.callback = callback;
        this.position = position;
        this.replyClickListener = replyClickListener;
        bindChildren();
    }

}
