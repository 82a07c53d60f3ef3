/*
 * Tapping the start button on the last guide page ends the guide through the same finishGuide path
 * as the swipe.
 */
package com.drasato.cjpc.appstart;

import android.view.View;

class StartButtonListener implements View.OnClickListener {
    final GuideActivity activity;

    StartButtonListener(GuideActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finishGuide();
    }
}
