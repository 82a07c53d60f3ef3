package com.drasato.cjpc.base.fragment;

import android.os.Message;

class QQAuthListener implements com.tencent.tauth.b_2 {
    final BaseLoginFragment fragment;

    QQAuthListener(BaseLoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    public void a(com.tencent.tauth.d_2 error) {
        fragment.hideProgress();
    }

    public void a(Object paramObject) {
        Message localMessage = new Message();
        localMessage.obj = paramObject;
        localMessage.what = 0;
        fragment.handler.sendMessage(localMessage);
    }

    public void b() {
    }
}
