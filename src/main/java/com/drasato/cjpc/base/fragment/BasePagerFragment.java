/*
 * Base for screens that hold tabbed child fragments in a ViewPager. onCreateView inflates a fixed
 * layout. onViewCreated finds the head bar, search bar, tab strip and pager, builds a
 * TabPagerAdapter over the child fragment manager, and lets the subclass add tabs through
 * initTabs. It then restores the saved page and calls initData last. The current page index is
 * kept across recreation under the key position.
 */
package com.drasato.cjpc.base.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.adapter.TabPagerAdapter;
import com.drasato.cjpc.common.view.widget.pagertab.PagerSlidingTabStrip;
import com.drasato.cjpc.main.view.HeadBar;

/**
 * 功能描述：Fragment内部有ViewPager形式的Fragment基类
 */
public abstract class BasePagerFragment extends BaseFragment {

    protected HeadBar headBar;
    protected TabPagerAdapter tabAdapter;
    protected RelativeLayout searchBarContainer;
    protected PagerSlidingTabStrip tabStrip;
    protected ViewPager viewPager;


    protected abstract void initData();

    protected abstract void initTabs(TabPagerAdapter tabPagerAdapter);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the root's layout parameters are not resolved against
        // container.
        View rootView = inflater.inflate(R.layout.base_viewpage_fragment, null);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("position", viewPager.getCurrentItem());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.searchBarContainer = (RelativeLayout) view.findViewById(R.id.searchinput_search_bar_container);
        this.headBar = (HeadBar) view.findViewById(R.id.headbar);
        this.tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pager_tabstrip);
        this.viewPager = (ViewPager) view.findViewById(R.id.pager);


        tabAdapter = new TabPagerAdapter(getChildFragmentManager(), this.tabStrip, this.viewPager);
        initTabs(tabAdapter);
        // Refreshes the pager once, after initTabs has added every tab.
        tabAdapter.notifyDataSetChanged();
        // Keeps two pages on each side alive; for example, while on page 3, pages 1 to 5 stay
        // created.
        this.viewPager.setOffscreenPageLimit(2);

        if (savedInstanceState != null) {
            // Reads the index written in onSaveInstanceState; getInt yields 0 if the key is
            // absent.
            this.viewPager.setCurrentItem(savedInstanceState.getInt("position"), true);
        }

        initData();
    }

}
