/*
 * Shows the welcome layout and fades it in from 40% to full opacity over 2 seconds. When the fade
 * ends, WelcomeAnimationListener closes this screen and opens home, the guide or login.
 */
package com.drasato.cjpc.appstart;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.drasato.cjpc.R;

/**
 * 欢迎
 */

public class WelcomePage extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = getLayoutInflater();
        LinearLayout welcome = (LinearLayout) layoutInflater.inflate(R.layout.app_welcome_page, null);
        setContentView(welcome);
        AlphaAnimation fadeIn = new AlphaAnimation(0.4f, 1.0f);
        fadeIn.setDuration(2000);
        welcome.startAnimation(fadeIn);
        // Attached right after startAnimation; the animation only runs once drawing begins after
        // onCreate returns, so the listener still gets its end callback.
        fadeIn.setAnimationListener(new WelcomeAnimationListener(this));
    }

}
