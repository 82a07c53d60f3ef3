package com.drasato.cjpc.other.fragment;

import android.content.Intent;

import com.drasato.cjpc.chat.activity.LoginActivity;

class LogoutRedirectTask implements Runnable {

    final LogoutCallback2 parent;

    LogoutRedirectTask(LogoutCallback2 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.progressDialog.dismiss();
        // 跳转到登录页面
        Intent intent = new Intent(parent.fragment.getActivity(),
                LoginActivity.class);
        parent.fragment.startActivity(intent);
    }
}
