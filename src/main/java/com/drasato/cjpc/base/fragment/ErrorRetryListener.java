/*
 * Links the error page's retry button to the owning fragment: it first switches the page to its
 * Loading state with code 0, then asks the fragment to reload through onRefreshData.
 */
package com.drasato.cjpc.base.fragment;

import com.drasato.cjpc.common.view.error.ErrorPageType;
import com.drasato.cjpc.common.view.error.ErrorViewListener;

class ErrorRetryListener implements ErrorViewListener {

    final BaseFragment fragment;

    ErrorRetryListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        // The error page shows its loading state while the fragment reloads.
        fragment.setupErrorView(ErrorPageType.Loading, 0);
        fragment.onRefreshData();
    }
}
