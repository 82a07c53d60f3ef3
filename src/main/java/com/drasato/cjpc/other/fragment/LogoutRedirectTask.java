/*
 * Runnable that dismisses the callback's progress dialog and then sends that callback's fragment's
 * activity to the login screen.
 */
package com.drasato.cjpc.other.fragment;

import com.drasato.cjpc.base.view.ActivityNavigator;

class LogoutRedirectTask implements Runnable {

    final NoticeSettingsLogoutCallback parent;

    LogoutRedirectTask(NoticeSettingsLogoutCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.progressDialog.dismiss();
        // 跳转到登录页面
        ActivityNavigator.toLogin(parent.fragment.getActivity());
    }
}
