/*
 * Single-method callback that ScrollViewContainer calls after page scrolls, page switches and
 * scrollToTop.
 */
package com.drasato.cjpc.common.view.widget.scrollviewcontainer;

/**
 * ScrollViewContainer 通知“回到顶部”按钮是否该显示
 */
public interface ScrollListener {

    void setTopIconVisible(boolean visible);
}
