/*
 * Tab view that shows a TabInfo title with a down arrow drawn to the right of the text. bindTab
 * stores the tab and context and redraws the title. The TextView is found only in onFinishInflate,
 * so binding must come after inflation.
 */
package com.drasato.cjpc.search.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.adapter.TabInfo;

public class SlidingTabSearchItem extends FrameLayout {
    private TextView titleView;
    private TabInfo tab;
    private Context context;

    public SlidingTabSearchItem(Context context) {
        super(context);
        this.context = context;
    }

    public SlidingTabSearchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SlidingTabSearchItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    /**
     * Does nothing while no tab is bound. setCompoundDrawables uses each drawable's existing
     * bounds, so the arrow is first sized to its minimum width and height. Without setBounds it
     * would have zero size and not be drawn.
     */
    private void updateTitle() {
        if (tab != null) {
            titleView.setText(tab.title);
            Drawable img = getResources().getDrawable(R.drawable.arrow_down_unselecte);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            titleView.setCompoundDrawables(null, null, img, null);
        }
    }

    /**
     * The context passed here replaces the one stored by the constructor.
     */
    public void bindTab(TabInfo tab, Context context) {
        this.context = context;
        this.tab = tab;
        updateTitle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }
}
