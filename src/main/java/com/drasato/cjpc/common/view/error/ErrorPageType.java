/*
 * The three states an ErrorView can show through showError.
 */
package com.drasato.cjpc.common.view.error;

/**
 * What the error page shows: the loading state, no network, or an empty result.
 */
public enum ErrorPageType {
    Loading,
    NetworkNotAvailable,
    NoData
}
