package com.drasato.cjpc.chat.activity;

import android.os.Bundle;

import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.base.view.ActivityNavigator;

/**
 * Where the chat logout leads: chat signs in together with the app, so this hands over to the
 * app's login screen.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityNavigator.toLogin(this);
        finish();
    }
}
