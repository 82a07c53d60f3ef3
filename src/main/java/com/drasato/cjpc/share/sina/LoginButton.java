/*
 * Button that starts Weibo SSO authorization on click; setup must first supply the SsoHandler and
 * the listener, or clicks do nothing. The hosting Activity has to forward its onActivityResult
 * here so the SSO result reaches the handler.
 */
package com.drasato.cjpc.share.sina;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * 微博登录按钮：点击后进行微博授权，结果交给授权监听
 */
public class LoginButton extends Button implements View.OnClickListener {

    private SsoHandler weiboAuth;
    private WeiboAuthListener authListener;

    public LoginButton(Context context) {
        super(context);
        // Each constructor registers the button as its own click listener; a later
        // setOnClickListener call would replace it and stop authorization.
        setOnClickListener(this);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setup(SsoHandler weiboAuth, WeiboAuthListener authListener) {
        this.weiboAuth = weiboAuth;
        this.authListener = authListener;
    }

    @Override
    public void onClick(View v) {
        if (weiboAuth != null && authListener != null) {
            weiboAuth.authorize(authListener);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (weiboAuth != null) {
            weiboAuth.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
