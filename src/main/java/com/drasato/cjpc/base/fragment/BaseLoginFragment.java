/*
 * Runs third-party sign-in for its subclasses. QQ starts in loginWithQq; saveOpenIdAndToken and
 * loginOnce then fetch the profile through QQAuthListener into handler. A Weibo authorization
 * reaches WeiboLoginListener, then weiboRequestListener, and WeChat calls LoginHelper.thirdLogin
 * directly. The server's answer arrives at thirdLoginCallback, which can go on to loginIm,
 * loadGroups and one of the three open methods. onCreate must run first, since it creates the
 * Tencent and Weibo objects that these calls and onActivityResult use.
 */
package com.drasato.cjpc.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.other.LoginHelper;
import com.drasato.cjpc.other.activity.GuideUserChooseTopicActivity;
import com.drasato.cjpc.share.ThirdLoginCallback;
import com.drasato.cjpc.share.sina.LoginButton;
import com.drasato.cjpc.share.weixin.WeixinShareHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带第三方登录（微博、微信、QQ）的页面基类：取得第三方账号后用 LoginHelper.thirdLogin 登录服务器，
 * 再登录聊天服务器，最后按用户的注册引导进度（step）进入下一个页面。
 */
public class BaseLoginFragment extends BaseFragment {

    /**
     * Static, so every instance shares one Tencent, replaced each time a fragment's onCreate runs.
     */
    static Tencent tencent;

    /** 微博登录按钮，由子类绑定 */
    protected LoginButton loginButton;

    /** 微博授权 */
    protected SsoHandler weiboAuth;

    /** 微博授权结果 */
    protected WeiboLoginListener loginCallback;

    /** 微博用户信息 */
    final RequestListener weiboRequestListener = new WeiboUserInfoListener(this);

    /** QQ用户信息 */
    final Handler handler = new QQInfoHandler(this);

    /** 第三方账号登录服务器的结果 */
    final ThirdLoginCallback thirdLoginCallback = new LoginResponseHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity().getApplicationContext());
        weiboAuth = new SsoHandler(getActivity(), "YOUR_WEIBO_APP_KEY");
        loginCallback = new WeiboLoginListener(this);
    }

    /** 左边的按钮返回上一页 */
    @Override
    public void onBarBtnClick(View v) {
        if (v.getId() == R.id.headbar_left_btn) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK login screens report back through this fragment's onActivityResult, so the
        // result is passed to both the Weibo button and Tencent; each checks for null because it
        // may not be set up.
        if (loginButton != null) {
            loginButton.onActivityResult(requestCode, resultCode, data);
        }
        if (tencent != null) {
            tencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** 微信登录 */
    protected void loginWithWeixin() {
        // The loading dialog opens before the WeChat request and stays open until something hides
        // it, such as the BaseFragment response callbacks or onStop.
        showProgress("", true);
        new LoginHelper().thirdLogin(context, WeixinShareHelper.login(context), thirdLoginCallback);
    }

    /** QQ登录 */
    protected void loginWithQq() {
        showProgress("", true);
        tencent.login(getActivity(), "all", new QQLoginListener(this));
    }

    /** 记下QQ授权得到的 openid 和 token */
    void saveOpenIdAndToken(JSONObject json) {
        try {
            // If access_token or expires_in is missing, the openid is already set when the
            // JSONException is logged, so Tencent can keep a new openid with its old token.
            tencent.setOpenId(json.getString("openid"));
            tencent.setAccessToken(json.getString("access_token"), json.getString("expires_in"));
        } catch (JSONException e) {
            hlog.error("BaseLoginFragment", e);
        }
    }

    /** 取QQ用户信息，结果经 QQAuthListener 交给 handler */
    void loginOnce() {
        tencent.getUserInfo(new QQAuthListener(this));
    }

    /** 登录聊天服务器 */
    void loginIm(String username, String password) {
        // The username and password are handed to ChatLoginCallback as well, so the callback has
        // the credentials once the chat login ends.
        EMChatManager.getInstance().login(username, password, new ChatLoginCallback(this, username, password));
    }

    /** 登录聊天服务器后加载群组 */
    void loadGroups() {
        EMGroupManager.getInstance().loadAllGroups();
    }

    /** step "0"：还没有选择阶段，进入注册引导第一步 */
    void openStageGuide() {
        ActivityNavigator.startNextActivity(getActivity());
        // Finishing the login screen keeps it off the back stack behind the next screen; the same
        // holds in openTopicGuide and openHome.
        getActivity().finish();
    }

    /** step "1"：已选择阶段，进入注册引导第二步（选择话题） */
    void openTopicGuide() {
        startActivity(new Intent(getActivity(), GuideUserChooseTopicActivity.class));
        getActivity().finish();
    }

    /** step "2"：注册引导已完成，进入首页 */
    void openHome() {
        ActivityNavigator.openAfterLogin(getActivity());
        getActivity().finish();
    }
}
