/*
 * Hosts the objective data page of the school detail pager. onCreateView inflates a
 * SchoolDetailObjectiveDataView and injects it, and bindDetailInfo later hands that view the
 * parsed detail data.
 */
package com.drasato.cjpc.detail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.fragment.BaseFragment;
import com.drasato.cjpc.detail.model.schooldetailold.SchoolDetailInfoDto;
import com.drasato.cjpc.detail.views.SchoolDetailObjectiveDataView;
import com.lidroid.xutils.ViewUtils;

public class ObjectiveDataFragment extends BaseFragment {
    private static final String TAG = ObjectiveDataFragment.class.getSimpleName();
    private SchoolDetailObjectiveDataView objectiveView;
    private SchoolDetailInfoDto detailInfo;

    /**
     * Must run after onCreateView, because it binds through objectiveView. The data is also kept
     * in detailInfo.
     */
    public void bindDetailInfo(SchoolDetailInfoDto detailInfo) {
        this.detailInfo = detailInfo;
        objectiveView.bindData(detailInfo, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup containerView, Bundle savedInstanceState) {
        hlog.debug(TAG, "onCreateView");
        // Inflated without attaching, because the pager's fragment handling adds the returned view
        // to its container.
        objectiveView = (SchoolDetailObjectiveDataView) inflater.inflate(R.layout.detail_schooldetail_objective_data_view, containerView, false);
        ViewUtils.inject(this, objectiveView);
        return objectiveView;
    }
}
