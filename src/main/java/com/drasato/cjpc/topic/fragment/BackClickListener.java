package com.drasato.cjpc.topic.fragment;

import android.view.View;

/**
 * Closes the screen hosting HotTopicFragment on click; it reads fragment.activity, which is set in
 * onCreateDataView.
 */
class BackClickListener implements View.OnClickListener {
    final HotTopicFragment fragment;

    BackClickListener(HotTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.finish();
    }
}
