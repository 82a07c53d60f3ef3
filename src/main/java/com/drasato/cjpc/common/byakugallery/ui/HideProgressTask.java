/*
 * Hides an ImageFragment's progress bar and text; ImageFragment posts it with a short delay after
 * showing an already cached image.
 */
package com.drasato.cjpc.common.byakugallery.ui;

import android.view.View;

class HideProgressTask implements Runnable {

    final ImageFragment fragment;

    HideProgressTask(final ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.progressText.setVisibility(View.GONE);
    }
}
