/*
 * Reports a tab change or a new search keyword. Each constructor fills only its own fields: the
 * tab one leaves keyword null, and the keyword one leaves tabStrip null and tabIndex 0.
 */
package com.drasato.cjpc.event;

import com.drasato.cjpc.common.view.widget.pagertab.PagerSlidingTabStrip;

/**
 * A tab of the search result pager changed (with its strip) or a new keyword was searched.
 */
public class TabEvent extends BaseEvent {
    public int type;
    public String keyword;
    public PagerSlidingTabStrip tabStrip;
    public int tabIndex;

    public TabEvent(int tabIndex, PagerSlidingTabStrip tabStrip, int type) {
        this.tabIndex = tabIndex;
        this.tabStrip = tabStrip;
        this.type = type;
    }

    public TabEvent(String keyword, int type) {
        this.keyword = keyword;
        this.type = type;
    }
}
