/*
 * Undoes a failed chat login on the UI thread: it hides the progress indicator, deletes the saved
 * login cache and shows a short failure toast. ChatLoginCallback posts it through runOnUiThread.
 */
package com.drasato.cjpc.base.fragment;

import android.widget.Toast;

import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.R;
import com.drasato.cjpc.other.session.LoginSession;

class LoginFailedRunnable implements Runnable {
    final ChatLoginCallback callback;

    LoginFailedRunnable(ChatLoginCallback chatLoginCallback) {
        this.callback = chatLoginCallback;
    }

    public void run() {
        callback.fragment.hideProgress();

        LoginSession.deleteLoginCache(LLXApplication.getAppContext());
        Toast.makeText(
                callback.fragment.context,
                callback.fragment.getString(R.string.Login_failed),
                Toast.LENGTH_SHORT).show();
    }
}
