/*
 * Callback an ErrorView fires when its retry control is tapped.
 */
package com.drasato.cjpc.common.view.error;

/**
 * Told when the user asks the error page to try again.
 */
public interface ErrorViewListener {
    void onRetry();
}
