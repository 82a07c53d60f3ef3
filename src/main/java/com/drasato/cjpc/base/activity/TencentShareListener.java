/*
 * Receives the result of a QQ or Qzone share started by ShareDialogListener. Its completion, error
 * and cancel callbacks all have empty bodies, so no feedback is shown.
 */
package com.drasato.cjpc.base.activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class TencentShareListener implements IUiListener {

    final BaseShareActivity activity;

    TencentShareListener(BaseShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object obj) {
    }

    @Override
    public void onError(UiError error) {
    }

    @Override
    public void onCancel() {
    }
}
