/*
 * Builds the Discover screen: onCreateView inflates the layout, injects the row views, and then
 * registers this fragment as the click listener of five table rows. Injection has to run before
 * initContentView, or the listener calls hit null fields. Every row click comes back to
 * onViewClick, which dispatches on the view id. The column and event rows open
 * ScrollViewMainActivity with a flag. The study circle row switches the host activity's tab. The
 * two school rows start search or school selection.
 */
package com.drasato.cjpc.discover.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.fragment.BaseFragment;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.choose.activity.ChooseSchoolActivity;
import com.drasato.cjpc.common.view.widget.uitableview.OnTableItemClickListener;
import com.drasato.cjpc.common.view.widget.uitableview.TwoTextViewWithArrowUseAttrs;
import com.drasato.cjpc.discover.specialcolumn.activity.ScrollViewMainActivity;
import com.drasato.cjpc.main.activity.MainActivity2;
import com.drasato.cjpc.main.view.TabBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 发现Fragment
 */
public class DiscoverFragment extends BaseFragment implements OnTableItemClickListener {

    /**
     * Log tag passed to hlog in onCreateView.
     */
    private static final String TAG = DiscoverFragment.class.getSimpleName();

    /**
     * Fields marked with @ViewInject are filled by ViewUtils.inject in onCreateView and stay null
     * until that call.
     */
    @ViewInject(R.id.special_column)
    private TwoTextViewWithArrowUseAttrs specialColumn;

    @ViewInject(R.id.activities)
    private TwoTextViewWithArrowUseAttrs activities;

    @ViewInject(R.id.studycircle)
    private TwoTextViewWithArrowUseAttrs studycircle;

    // school
    @ViewInject(R.id.school_search)
    private TwoTextViewWithArrowUseAttrs schoolSearch;

    @ViewInject(R.id.choose_school)
    private TwoTextViewWithArrowUseAttrs chooseSchool;

    @ViewInject(R.id.fragment_main_discoverfragment_tab_bar)
    private TabBar tabBar;

    // 初始化内容View
    private void initContentView() {
        // Each row forwards its clicks to onViewClick through this listener.
        specialColumn.setListener(this);
        activities.setListener(this);
        studycircle.setListener(this);
        schoolSearch.setListener(this);
        chooseSchool.setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hlog.debug(TAG, "onCreateView");

        // attachToRoot is false because the returned view is attached by the fragment manager, not
        // by the inflater.
        ViewGroup myFragmentView = (ViewGroup) inflater.inflate(R.layout.main_fragment_discoverfragment, container, false);

        // The row fields become usable only after this call.
        ViewUtils.inject(this, myFragmentView);

        initContentView();

        return myFragmentView;
    }

    // 专栏 (0) or 活动 (1): the category pager loads its categories from the server
    private void openCategories(int flag) {
        Intent intent = new Intent(getActivity(), ScrollViewMainActivity.class);
        // ScrollViewMainActivity reads this key with default 0. A value of 0 gives the title 专栏
        // and the zl list, and any other value gives 活动 and hd.
        intent.putExtra("FLAG", flag);
        startActivity(intent);
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.special_column:
                openCategories(0);
                break;

            case R.id.activities:
                openCategories(1);
                break;

            case R.id.studycircle:
                ((MainActivity2) getActivity()).onTabClick(MainActivity2.TAB_STUDYCIRCLE);
                break;

            // school
            case R.id.school_search:
                ActivityNavigator.startSearch(getActivity(), 0);
                break;

            case R.id.choose_school:
                startActivity(new Intent(getActivity(), ChooseSchoolActivity.class));
                break;

            // Clicks from any other id are ignored.
            default:
                break;
        }
    }

}
