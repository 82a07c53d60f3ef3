/*
 * Click listener that finishes the activity hosting the given ImageFragment, closing the image
 * viewer.
 */
package com.drasato.cjpc.common.byakugallery.ui;

import android.view.View;

/**
 * 关闭图片展示页面
 */
class CloseClickListener implements View.OnClickListener {

    final ImageFragment fragment;

    CloseClickListener(final ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
		fragment.getActivity().finish();
    }
}
