/*
 * Bridges the chat SDK login back to LoginFragment. On success the steps run in order, so groups
 * and conversations are loaded before the home screen opens.
 */
package com.drasato.cjpc.other.fragment;

import com.drasato.cjpc.R;
import com.drasato.cjpc.other.push.PushRegistrar;
import com.drasato.cjpc.other.session.LoginSession;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

/**
 * 手机号登录后登录聊天服务器（同第三方登录的 ChatLoginCallback、注册的 RegisterLoginCallback）：
 * 成功后加载群组和会话、上报推送ID，进入首页；失败则删除登录结果，提示登录失败。
 */
class LoginChatCallback implements EMCallBack {
    final LoginFragment fragment;

    LoginChatCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        EMGroupManager.getInstance().loadAllGroups();
        EMChatManager.getInstance().loadAllConversations();
        // The push id is reported before leaving, with the fragment as its callback.
        PushRegistrar.reportPushClient(fragment.activity, fragment);
        fragment.openAfterLoginAndFinish();
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onError(int code, String message) {
        LoginSession.logout();
        // The toast is posted through runOnUiThread because a toast must be shown from the UI
        // thread, while this callback comes from the chat SDK.
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.showToast(fragment.getString(R.string.Login_failed));
            }
        });
    }
}
