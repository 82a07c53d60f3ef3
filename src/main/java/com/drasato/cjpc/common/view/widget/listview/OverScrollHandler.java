/*
 * Resizes the list's header view while the user drags past the list's edge, using the header
 * fields held by ParallaxScollListView. A pull down (negative deltaY) grows the header by half the
 * drag, capped at maxHeaderHeight, as long as the result is at least defaultHeaderHeight. A push
 * up shrinks it by the full drag, stopping at defaultHeaderHeight. Only touch-driven over-scroll
 * is handled, and only while the header is no taller than its maximum.
 */
package com.drasato.cjpc.common.view.widget.listview;

class OverScrollHandler implements OverScrollListener {
    final ParallaxScollListView listView;

    OverScrollHandler(ParallaxScollListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onOverScroll(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

        if(listView.headerView.getHeight() <= listView.maxHeaderHeight && isTouchEvent){
            if(deltaY < 0){
                //下拉时放大头部，最大不超过上限
                if(listView.headerView.getHeight() - deltaY / 2 >= listView.defaultHeaderHeight){
                    listView.headerView.getLayoutParams().height = listView.headerView.getHeight() - deltaY / 2 < listView.maxHeaderHeight ? (listView.headerView.getHeight() - deltaY / 2) : listView.maxHeaderHeight;
                    listView.headerView.requestLayout();
                }
            }else {
                if(listView.headerView.getHeight() > listView.defaultHeaderHeight){
                    listView.headerView.getLayoutParams().height = listView.headerView.getHeight() - deltaY > listView.defaultHeaderHeight ? (listView.headerView.getHeight() - deltaY) : listView.defaultHeaderHeight;
                    listView.headerView.requestLayout();
                    // True is returned only here, when the header has just shrunk, to report the
                    // move as handled; every other path returns false.
                    return true;
                }
            }
        }

        return false;
    }
}
