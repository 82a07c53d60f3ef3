/*
 * Receives a QQ SDK result and passes a completed one to the fragment's handler as a message with
 * what 0, so it is handled on that handler's thread. An error hides the progress indicator, and a
 * cancel does nothing.
 */
package com.drasato.cjpc.base.fragment;

import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QQAuthListener implements IUiListener {
    final BaseLoginFragment fragment;

    QQAuthListener(BaseLoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    public void onError(UiError error) {
        fragment.hideProgress();
    }

    public void onComplete(Object response) {
        Message message = new Message();
        message.obj = response;
        message.what = 0;
        fragment.handler.sendMessage(message);
    }

    public void onCancel() {
    }
}
