/*
 * A three-page first-run guide. onCreate sets up a fling detector with a threshold of one fifth of
 * the screen width, then fills a ViewPager with three inflated pages and three indicator dots. The
 * page listener, the swipe listener and the start button share this activity's package-private
 * fields: the dots, currentPage and swipeThreshold. A fling on the last page and the start button
 * both end the guide through finishGuide.
 */
package com.drasato.cjpc.appstart;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.common.utils.UserPrefs;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {

    LayoutInflater inflater;
    View firstPage;
    View secondPage;
    View thirdPage;
    private ViewPager viewPager;
    private GestureDetector gestureDetector;
    /**
     * The minimum horizontal fling distance in pixels, read by GuideSwipeListener.
     */
    int swipeThreshold;
    ImageView dot0, dot1, dot2;
    /**
     * Starts at 0 to match the pager's first page; GuidePageListener writes it and
     * GuideSwipeListener reads it.
     */
    int currentPage = 0;
    private Button btnEnter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appstart_guide_activity);
        gestureDetector = new GestureDetector(new GuideSwipeListener(this));
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // One fifth of the screen width: a 1080 px wide screen gives 216.
        swipeThreshold = dm.widthPixels / 5;
        initPages();
        // Must run after initPages, because the button is looked up inside thirdPage, which
        // initPages inflates.
        initStartButton();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // let the gesture detector see every event; cancel the event if it handled it
        if (gestureDetector.onTouchEvent(ev))
            ev.setAction(MotionEvent.ACTION_CANCEL);
        // After a cancel, the children, the pager included, receive ACTION_CANCEL instead of the
        // original action.
        return super.dispatchTouchEvent(ev);
    }

    private void initStartButton() {
        btnEnter = (Button) thirdPage.findViewById(R.id.btn_start);
        btnEnter.setOnClickListener(new StartButtonListener(this));
    }

    private void initPages() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(new GuidePageListener(this));
        dot0 = (ImageView) findViewById(R.id.page0);
        dot1 = (ImageView) findViewById(R.id.page1);
        dot2 = (ImageView) findViewById(R.id.page2);
        inflater = LayoutInflater.from(this);
        // Inflated without a parent, so the pager adds each page itself in
        // GuidePagerAdapter.instantiateItem.
        firstPage = inflater.inflate(R.layout.appstart_guide_one, null);
        secondPage = inflater.inflate(R.layout.appstart_guide_two, null);
        thirdPage = inflater.inflate(R.layout.appstart_guide_three, null);
        ArrayList<View> views = new ArrayList<View>();
        views.add(firstPage);
        views.add(secondPage);
        views.add(thirdPage);
        ArrayList<String> titles = new ArrayList<String>();
        // Read only by the adapter's getPageTitle; the list must be as long as views.
        titles.add("①");
        titles.add("②");
        titles.add("③");
        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(this, views, titles);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Clears the first-start flag before leaving, so the welcome screen's next check sends the
     * user to login instead of back here. finish() then removes the guide from the back stack.
     */
    public void finishGuide() {
        //去掉第一次启动标志位
        UserPrefs.getInstance(GuideActivity.this).setAppFirstStart(false);
        //跳转
        ActivityNavigator.toLogin(GuideActivity.this);
        finish();
    }


}
