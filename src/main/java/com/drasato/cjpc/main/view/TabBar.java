/*
 * Builds one tab per label at construction. Each tab is inflated from main_view_tabbar_item,
 * tagged with its index, given an equal width and kept in tabs, so badges and dots can be reached
 * by index. A click is turned back into that index from the tag. The number of labels fixes the
 * number of tabs for the life of the view.
 */
package com.drasato.cjpc.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.cjpc.R;

/**
 * The tab bar at the bottom of the main screens. Tab labels come from the layout (attribute
 * tb_labels, a string array; by default R.array.main_tab_labels) and tb_selected marks the tab of
 * the screen that shows it. Each tab can show a notice dot; the chat tab shows the unread count.
 */
public class TabBar extends LinearLayout implements View.OnClickListener {

    /** The tab whose badge counts unread chat messages. */
    public static final int CHAT_TAB = 2;

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    private final View[] tabs;
    private OnTabClickListener tabClickListener;

    public TabBar(Context context) {
        this(context, null);
    }

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabBar);
        int labelsId = a.getResourceId(R.styleable.TabBar_tb_labels, R.array.main_tab_labels);
        // -1 leaves every tab unselected when tb_selected is absent.
        int selected = a.getInt(R.styleable.TabBar_tb_selected, -1);
        a.recycle();

        String[] labels = context.getResources().getStringArray(labelsId);
        tabs = new View[labels.length];
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < labels.length; i++) {
            View tab = inflater.inflate(R.layout.main_view_tabbar_item, this, false);
            ((TextView) tab.findViewById(R.id.tabbar_item_text)).setText(labels[i]);
            tab.setSelected(i == selected);
            tab.setTag(i);
            tab.setOnClickListener(this);
            // Width 0 with weight 1 splits the bar evenly; for example, four labels give each tab
            // a quarter.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs[i] = tab;
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /** Shows or hides the notice dot of a tab. */
    public void resetNoticeIcon(int tab, boolean show) {
        // An index outside the tab count is ignored rather than throwing.
        if (tab >= 0 && tab < tabs.length) {
            tabs[tab].findViewById(R.id.tabbar_item_dot).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the unread chat count on the chat tab; 0 hides it. */
    public void showBadgeView(int count) {
        // With fewer than three labels there is no chat tab, and the count is dropped.
        if (CHAT_TAB >= tabs.length) {
            return;
        }
        TextView badge = (TextView) tabs[CHAT_TAB].findViewById(R.id.tabbar_item_badge);
        if (count > 0) {
            // Counts above 99 are capped: 150 shows as "99+" and 42 shows as "42".
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (tabClickListener != null) {
            // The tag holds the Integer index set in the constructor, so for these tabs the
            // unboxing always succeeds.
            tabClickListener.onTabClick((Integer) v.getTag());
        }
    }
}
