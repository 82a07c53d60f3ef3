package com.drasato.cjpc.appstart;

import android.content.Intent;
import android.view.animation.Animation;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.common.utils.UserPrefs;
import com.drasato.cjpc.other.session.LoginSession;

class WelcomeAnimationListener implements Animation.AnimationListener {
    final WelcomePage page;

    WelcomeAnimationListener(WelcomePage page) {
        this.page = page;
    }

    /**
     * Closes the welcome screen. Then it opens home when the session holds a user response with a
     * non-null respObject, the guide on the first start, and opens login otherwise.
     */
    public void onAnimationEnd(Animation animation) {
        page.finish();
        if (LoginSession.getUserBean() != null && LoginSession.getUserBean().respObject != null) {
            ActivityNavigator.toHome(page);
            // Both destinations use the same fade transition.
            page.overridePendingTransition(R.anim.window_fade_in, R.anim.window_fade_out);
        } else if (UserPrefs.getInstance(page).isAppFirstStart()) {
            page.startActivity(new Intent(page, GuideActivity.class));
            page.overridePendingTransition(R.anim.window_fade_in, R.anim.window_fade_out);
        } else {
            ActivityNavigator.toLogin(page);
            page.overridePendingTransition(R.anim.window_fade_in, R.anim.window_fade_out);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
