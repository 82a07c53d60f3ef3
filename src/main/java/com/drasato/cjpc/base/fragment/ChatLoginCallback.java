/*
 * Callback for the chat server login started from BaseLoginFragment. A failure is reported on the
 * UI thread through LoginFailedRunnable. On success it stores the credentials on the application,
 * loads local conversations and groups, and updates the chat nickname. It then registers the push
 * client and opens the guide or home screen chosen by the saved user's step value.
 */
package com.drasato.cjpc.base.fragment;

import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.other.model.LoginUserDto;
import com.drasato.cjpc.other.push.PushRegistrar;
import com.drasato.cjpc.other.session.LoginSession;

class ChatLoginCallback implements EMCallBack {
    final BaseLoginFragment fragment;
    final String username;
    final String password;

    ChatLoginCallback(BaseLoginFragment loginFragment, String username, String password) {
        this.username = username;
        this.password = password;
        this.fragment = loginFragment;
    }

    public void onError(int code, String message) {
        fragment.getActivity().runOnUiThread(new LoginFailedRunnable(this));
    }

    public void onProgress(int progress, String status) {
    }

    public void onSuccess() {

        fragment.hideProgress();
        LLXApplication.getInstance().setUserName(username);
        LLXApplication.getInstance().setPassword(password);

        try {
            // 加载所有本地会话
            EMChatManager.getInstance().loadAllConversations();
            fragment.loadGroups();
        } catch (Exception e) {
            e.printStackTrace();
            fragment.getActivity().runOnUiThread(new LoginFailedRunnable(this));
            return;
        }

        // 更新当前用户的nickname
        boolean nickUpdated = EMChatManager.getInstance().updateCurrentUserNick(LLXApplication.currentUserNick.trim());
        // A failed nickname update is only logged and does not stop the login.
        if (!nickUpdated) {
            Log.e("LoginFragment", "update current user nick fail");
        }

        LoginUserDto loginUser = LoginSession
                .loadLoginUser(fragment.context);
        if (loginUser != null) {
            PushRegistrar.reportPushClient(fragment.context,
                    fragment);
            // A step of 0 opens the stage guide, 1 the topic guide and 2 the home screen; any
            // other value opens nothing.
            if (loginUser.respObject.user.step.equals("0"))
                fragment.openStageGuide();
            else if (loginUser.respObject.user.step
                    .equals("1"))
                fragment.openTopicGuide();
            else if (loginUser.respObject.user.step.equals("2"))
                fragment.openHome();

        }
    }
}
