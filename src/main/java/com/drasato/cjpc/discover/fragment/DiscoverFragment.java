package com.drasato.cjpc.discover.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.inject.view.ViewInjector;
import com.inject.view.annotation.view.BindView;
import com.drasato.cjpc.R;
import com.drasato.cjpc.base.fragment.BaseFragment;
import com.drasato.cjpc.common.view.widget.uitableview.OnTableItemClickListener;
import com.drasato.cjpc.common.view.widget.uitableview.TwoTextViewWithArrowUseAttrs;
import com.drasato.cjpc.main.view.TabBar;

/**
 * 发现Fragment
 */
public class DiscoverFragment extends BaseFragment implements OnTableItemClickListener {

    /**
     * Tag used for this fragment's debug log lines.
     */
    private static final String TAG = DiscoverFragment.class.getSimpleName();

    /**
     * Fields marked with BindView are filled by ViewInjector.inject in onCreateView and stay null
     * until that call.
     */
    @BindView(value = R.id.special_column)
    private TwoTextViewWithArrowUseAttrs specialColumn;

    @BindView(value = R.id.activities)
    private TwoTextViewWithArrowUseAttrs activities;

    @BindView(value = R.id.studycircle)
    private TwoTextViewWithArrowUseAttrs studycircle;

    @BindView(value = R.id.fragment_main_discoverfragment_tab_bar)
    private TabBar tabBar;

    // 初始化内容View
    private void initContentView() {
        specialColumn.setListener(this);
        activities.setListener(this);
        studycircle.setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hlog.debug(TAG, "onCreateView");

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ViewGroup myFragmentView = (ViewGroup) inflater.inflate(R.layout.main_fragment_discoverfragment, container, false);

        // Must run before initContentView, which dereferences the bound rows.
        ViewInjector.inject(this, myFragmentView);

        initContentView();

        return myFragmentView;
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.special_column:
                break;

            case R.id.activities:
                break;

            case R.id.studycircle:
                break;

            default:
                break;
        }
    }

}
