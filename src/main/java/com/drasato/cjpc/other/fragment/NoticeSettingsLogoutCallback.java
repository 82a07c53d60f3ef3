/*
 * Receives the chat SDK's logout result and moves every UI step onto the UI thread through the
 * fragment's activity.
 */
package com.drasato.cjpc.other.fragment;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.drasato.cjpc.R;
import com.easemob.EMCallBack;

/**
 * The chat logout of the notice-settings page: on success the page moves on to the login screen;
 * on failure the progress closes and a toast says so.
 */
class NoticeSettingsLogoutCallback implements EMCallBack {

    final NoticeSettingsFragment fragment;
    final ProgressDialog progressDialog;

    NoticeSettingsLogoutCallback(NoticeSettingsFragment fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess() {
        // LogoutRedirectTask gets this callback, so it can reach both the fragment and the
        // progress dialog.
        fragment.getActivity().runOnUiThread(new LogoutRedirectTask(this));
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onError(int code, String message) {
        // Dismissing the dialog and showing the toast both need the UI thread, so they run
        // together in one posted Runnable.
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                Toast.makeText(fragment.getActivity(), R.string.logout_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
