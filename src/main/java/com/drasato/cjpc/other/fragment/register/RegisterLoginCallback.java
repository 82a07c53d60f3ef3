/*
 * Handles the chat server login started after registration. On success it records the username and
 * password in the application, loads groups and conversations, adds the new-friends entry, updates
 * the chat nickname, reports the push client and hands over to onRegisterSuccess. On error it
 * posts a failure runnable to the UI thread, deletes the cached login and hides progress.
 */
package com.drasato.cjpc.other.fragment.register;

import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.other.push.PushRegistrar;
import com.drasato.cjpc.other.session.LoginSession;

class RegisterLoginCallback implements EMCallBack {
  final NicknameFragment fragment;
  final String username;
  final String password;

  RegisterLoginCallback(NicknameFragment fragment, String username, String password) {
    this.fragment = fragment;
    this.username = username;
    this.password = password;
  }

  @Override
  public void onSuccess() {

    fragment.hideProgress();
    LLXApplication.getInstance().setUserName(username);
    LLXApplication.getInstance().setPassword(password);
    // If loading groups or conversations or adding the friends entry throws, the same cleanup as
    // onError runs and the method returns before the nickname update and onRegisterSuccess.
    try {
      EMGroupManager.getInstance().loadAllGroups();
      EMChatManager.getInstance().loadAllConversations();
      fragment.addFriendsEntry();
    } catch (Exception e) {
      e.printStackTrace();
      fragment.getActivity().runOnUiThread((new LogoutOnFailureRunnable(this)));
      LoginSession.deleteLoginCache(LLXApplication.getAppContext());
      fragment.hideProgress();
      return;
    }

    // update current user's nickname
    boolean updatenick = EMChatManager.getInstance()
        .updateCurrentUserNick(LLXApplication.currentUserNick.trim());

    // A failed nickname update is only logged and does not stop the flow.
    if (!updatenick) {
      Log.e("LoginFragment", "update current user nick fail");
    }
    PushRegistrar.reportPushClient(fragment.activity, fragment);
    fragment.onRegisterSuccess();
  }

  @Override
  public void onProgress(int progress, String status) {

  }

  @Override
  public void onError(int code, String message) {
    fragment.getActivity().runOnUiThread(new LoginFailedRunnable(this));
    LoginSession.deleteLoginCache(LLXApplication.getAppContext());
    fragment.hideProgress();
  }
}
