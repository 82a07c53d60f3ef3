/*
 * Recomputes the booking price on every edit: it calls PreOrderActivity.updatePrice after each
 * change to the count field, and its other two callbacks do nothing.
 */
package com.drasato.cjpc.app.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recomputes the price as the passenger count is typed.
 */
class CountTextWatcher implements TextWatcher {

    final PreOrderActivity activity;

    CountTextWatcher(PreOrderActivity activity) {

        this.activity = activity;

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // This runs after the edit is applied, so updatePrice reads the new count.
        activity.updatePrice();
    }
}
