/*
 * When a finger lifts, springs the list's header back to defaultHeaderHeight with a 300 ms
 * CollapseAnimation.
 */
package com.drasato.cjpc.common.view.widget.listview;

import android.view.MotionEvent;

class TouchUpHandler implements TouchUpListener {
    final ParallaxScollListView listView;

    TouchUpHandler(ParallaxScollListView listView) {
        this.listView = listView;
    }

    @Override
    public void onTouchUp(MotionEvent ev) {

        if(ev.getAction() == MotionEvent.ACTION_UP){
            //自定义回弹动画
            if(listView.defaultHeaderHeight - 1< listView.headerView.getHeight()){
                CollapseAnimation anim = new CollapseAnimation(listView, listView.headerView, listView.defaultHeaderHeight);
                anim.setDuration(300);
                listView.headerView.startAnimation(anim);
            }
        }
    }
}
