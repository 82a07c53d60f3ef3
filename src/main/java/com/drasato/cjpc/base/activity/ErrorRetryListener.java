/*
 * Retry handler for the error view: it switches the owning activity's error page to the loading
 * state with code 0, then asks it to reload through onRefreshData.
 */
package com.drasato.cjpc.base.activity;

import com.drasato.cjpc.common.view.error.ErrorPageType;
import com.drasato.cjpc.common.view.error.ErrorViewListener;

class ErrorRetryListener implements ErrorViewListener {

    final BaseActivity activity;

    ErrorRetryListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.setupErrorView(ErrorPageType.Loading, 0);
        activity.onRefreshData();
    }
}
