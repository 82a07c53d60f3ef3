package com.drasato.cjpc.topic.fragment;

import android.view.View;

/**
 * Closes the screen hosting HotTopicFragment on click; initHeadBar attaches it to the right header
 * button in type 0.
 */
class FinishClickListener implements View.OnClickListener {
    final HotTopicFragment fragment;

    FinishClickListener(HotTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.finish();
    }
}
