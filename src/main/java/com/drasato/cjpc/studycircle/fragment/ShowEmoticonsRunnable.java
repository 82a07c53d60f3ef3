/*
 * Runs after a short delay from the publish fragment's keyboard switch, showing the emoji panel
 * and switching the emoji button to its return icon.
 */
package com.drasato.cjpc.studycircle.fragment;

import android.view.View;

import com.drasato.cjpc.R;

class ShowEmoticonsRunnable implements Runnable {
    final StudyCirclePublishFragment fragment;

    ShowEmoticonsRunnable(StudyCirclePublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.emojiContainer.setVisibility(View.VISIBLE);
        fragment.emojiButton.setImageResource(R.drawable.studycirlce_published_btn_face_return);
    }
}
