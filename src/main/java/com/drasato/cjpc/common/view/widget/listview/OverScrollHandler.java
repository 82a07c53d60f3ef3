package com.drasato.cjpc.common.view.widget.listview;

/**
 * Stretches the header while the user drags past the list edge, and shrinks it back on the reverse
 * drag.
 */
class OverScrollHandler implements OverScrollListener {
    final ParallaxScollListView scrollView;

    OverScrollHandler(ParallaxScollListView listView) {
        this.scrollView = listView;
    }

    @Override
    public boolean onOverScroll(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

        // Acts only on touch-driven overscroll, and only while the header is not above
        // maxHeaderHeight.
        if(scrollView.headerView.getHeight() <= scrollView.maxHeaderHeight && isTouchEvent){
            if(deltaY < 0){
                //下拉时放大头部，最大不超过上限
                if(scrollView.headerView.getHeight() - deltaY / 2 >= scrollView.defaultHeaderHeight){
                    scrollView.headerView.getLayoutParams().height = scrollView.headerView.getHeight() - deltaY / 2 < scrollView.maxHeaderHeight ? (scrollView.headerView.getHeight() - deltaY / 2) : scrollView.maxHeaderHeight;
                    scrollView.headerView.requestLayout();
                }
            }else {
                // The header shrinks by the full drag, never below defaultHeaderHeight.
                if(scrollView.headerView.getHeight() > scrollView.defaultHeaderHeight){
                    scrollView.headerView.getLayoutParams().height = scrollView.headerView.getHeight() - deltaY > scrollView.defaultHeaderHeight ? (scrollView.headerView.getHeight() - deltaY) : scrollView.defaultHeaderHeight;
                    scrollView.headerView.requestLayout();
                    // Returns true only while the header is shrinking; every other path returns
                    // false.
                    return true;
                }
            }
        }

        return false;
    }
}
