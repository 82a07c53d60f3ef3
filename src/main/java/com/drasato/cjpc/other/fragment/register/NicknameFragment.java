/*
 * Runs the last registration step. It collects a nickname and posts it with the phone,
 * verification code and hashed password carried over from earlier steps. On success it stores the
 * login response and credentials and logs into the chat server. RegisterLoginCallback receives the
 * chat reply, loads groups and conversations, calls addFriendsEntry and finally onRegisterSuccess.
 * Progress appears in validateAndSubmit and stays up until a failure or the chat callback hides
 * it. Server replies arrive through the BaseFragment response callbacks keyed by task id.
 */
package com.drasato.cjpc.other.fragment.register;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.R;
import com.drasato.cjpc.base.fragment.BaseFragment;
import com.drasato.cjpc.api.ApiCallback;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.chat.db.ContactSaver;
import com.drasato.cjpc.chat.domain.User;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.utils.InputMethodUtils;
import com.drasato.cjpc.common.utils.Md5Utils;
import com.drasato.cjpc.common.utils.UserPrefs;
import com.drasato.cjpc.common.view.widget.edittext.EditTextWithDel;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.other.activity.LandingPageActivity;
import com.drasato.cjpc.other.model.LoginUserDto;
import com.drasato.cjpc.other.session.LoginSession;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NicknameFragment extends BaseFragment implements View.OnClickListener {

  private final static String TAG = NicknameFragment.class.getSimpleName();

  @ViewInject(R.id.headbar)
  private HeadBar headBar;

  @ViewInject(R.id.user_name)
  EditTextWithDel nicknameInput;

  @ViewInject(R.id.btn_done)
  TextView doneButton;

  /**
   * One listener instance routes the keyboard's Done and Enter back into validateAndSubmit.
   */
  final TextView.OnEditorActionListener editorActionListener = new NicknameEditorActionListener(
      this);

  private String phone;
  private String valCode;
  private String password;

  FragmentActivity activity;

  public NicknameFragment() {
  }

  /**
   * The values also go into the arguments bundle so they survive when the system recreates the
   * fragment through the empty constructor.
   */
  public NicknameFragment(String phone, String valCode, String password) {
    this.phone = phone;
    this.valCode = valCode;
    this.password = password;
    Bundle args = new Bundle();
    args.putString("phone", phone);
    args.putString("valCode", valCode);
    args.putString("password", password);
    setArguments(args);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    ViewGroup view = (ViewGroup) inflater.inflate(
        R.layout.other_fragment_registerguide_input_nickname, container, false);
    activity = this.getActivity();
    // Arguments, when present, override the fields, so a recreated fragment gets back the values
    // set by the three-argument constructor.
    if (getArguments() != null) {
      phone = getArguments().getString("phone");
      valCode = getArguments().getString("valCode");
      password = getArguments().getString("password");
    }
    ViewUtils.inject(this, view);
    initViews(view);
    return view;
  }

  private void initViews(ViewGroup view) {
    headBar.setListener(this);
    doneButton.setOnClickListener(this);
    nicknameInput.setFocusable(true);
    nicknameInput.setFocusableInTouchMode(true);
    nicknameInput.requestFocus();
    nicknameInput.addTextChangedListener(new NicknameTextWatcher(this));
    nicknameInput.setOnEditorActionListener(editorActionListener);
  }

  final void validateAndSubmit() {
    // Accepts 2 to 20 characters inclusive: "a" (1) is rejected with a toast, "ab" (2) and a
    // 20-character name pass, and 21 characters fail.
    if (nicknameInput.getText().toString().length() < 2 || nicknameInput.getText().toString().length() > 20) {
      showToast(this.activity.getResources().getString(
          R.string.registerguide_error_nickname));
    } else {
      showProgress();
      registerAccount();
    }
  }

  /**
   * Called from RegisterLoginCallback after the chat login finishes; it starts the next activity,
   * finishes the host activity, then hides the soft keyboard.
   */
  final void onRegisterSuccess() {
    hideProgress();
    ActivityNavigator.startNextActivity(activity);
    getActivity().finish();
    InputMethodUtils.hideSoftInput(nicknameInput, activity);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_done:
        validateAndSubmit();
        break;

      default:
        break;
    }
  }

  @Override
  public void onResponseStart(int taskId) {
    hlog.d(TAG, "onResponseStarttaskId = " + taskId);
  }

  @Override
  public void onResponseLoading(int taskId, long total, long current,
                                boolean loading) {

  }

  @Override
  public void onResponseSuccess(int taskId, BaseResponse response, String content) {

    hlog.d(TAG, "onResponseSuccesstaskId = " + taskId + ",content = " + content);
    switch (taskId) {

      // Task 11 is the registration post sent by registerAccount.
      case 11:

        try {// 注册成功后登录聊天服务器
          LoginUserDto resultInfo = (LoginUserDto) response;
          // A false result hides progress and shows the server's error message; a true result with
          // a respObject goes on to persist the session.
          if (resultInfo.result) {
            if (resultInfo != null && resultInfo.respObject != null) {
              FileOutputStream os = null;
              try {
                // Only when the raw response content was stored does it save the credentials
                // (flag, phone, MD5 of the password) and start the chat login, using the new
                // user's uuid as username and the same MD5 hash as password; progress stays
                // visible until the chat callback ends.
                if (LoginSession.saveLoginResponse(content, activity)) {
                  UserPrefs.getInstance(activity).saveCredentials(Boolean.TRUE, phone, Md5Utils.md5(password));
                  loginChat(resultInfo.respObject.user.uuid,
                      Md5Utils.md5(password));
                  // Every LandingPageActivity still held in the application's static activity list
                  // is finished; other activities in the list are left alone.
                  for (int i = 0; i < LLXApplication.activityList.size(); i++) {
                    if (LLXApplication.activityList.get(i) instanceof LandingPageActivity) {
                      LLXApplication.activityList.get(i).finish();
                    }
                  }
                } else {
                  hideProgress();
                }
              } catch (Exception e) {
                e.printStackTrace();
                hideProgress();
              } finally {
                try {
                  if (os != null) {
                    os.close();
                  }
                } catch (IOException e) {
                  e.printStackTrace();
                }
              }
            }
          } else {
            hideProgress();
            showToast(response.errorMsg);
          }
        } catch (Exception e) {
          hideProgress();
          hlog.e(TAG, e);
        }
        break;
      // Task 50 only logs whether the server reported success and does not affect the registration
      // flow.
      case 50:
        try {
          if (response != null) {
            if (response.result) {
              hlog.d(TAG, "upload cliendid success");
            } else {
              hlog.d(TAG, "upload cliendid failed");
            }
          }
        } catch (Exception e) {
          hideProgress();
          hlog.e(TAG, e);
        }
        break;
    }
  }

  @Override
  public void onResponseFailure(int taskId, String content) {
    super.onResponseFailure(taskId, content);
    showToast("请求失败！");
  }

  /**
   * 注册账号
   */
  public void registerAccount() {
    // Builds the form body from the nickname input, the phone and valCode as received, and the MD5
    // of the password; the reply returns as task 11 in onResponseSuccess.
    try {
      ApiCallback request = new ApiCallback();
      RequestParams params = new RequestParams();
      params.addBodyParameter("userName", nicknameInput.getText().toString());
      params.addBodyParameter("userPhone", phone);
      params.addBodyParameter("userPwd", Md5Utils.md5(password));
      params.addBodyParameter("valCode", valCode);
      request.postRequest(ApiUrls.REGIST_URL, params, 11,
          this, getActivity());
    } catch (Exception e) {
      hlog.e(TAG, e);
    }
  }

  /**
   * 登陆chatserver
   */
  private void loginChat(String username, final String password) {
    // The callback gets the same username and password so it can store them in the application
    // once the login succeeds.
    EMChatManager.getInstance().login(username, password, new RegisterLoginCallback(this, username, password));
  }

  /**
   * Seeds the contacts with one pseudo-contact keyed "item_new_friends", with its nick taken from
   * a string resource; this single-entry map replaces the application's contact list and is saved
   * through ContactSaver.
   */
  final void addFriendsEntry() {
    Map<String, User> userlist = new HashMap<String, User>();
    // 添加"申请与通知"
    User newFriends = new User();
    newFriends.setUsername("item_new_friends");
    newFriends.setNick(getResources().getString(R.string.Application_and_notify));
    userlist.put("item_new_friends", newFriends);
    LLXApplication.getInstance().setContactList(userlist);

    new ContactSaver(activity).saveContacts(new ArrayList<User>(userlist.values()));
  }
}
