/*
 * Closes the address search screen, hiding the soft keyboard before finishing the activity.
 */
package com.drasato.cjpc.app.activity;

import android.view.View;

import com.drasato.cjpc.common.keyboard.utils.KeyboardUtils;

class SearchAddressCloseClickListener implements View.OnClickListener{

    final SearchAddressActivity activity;

    SearchAddressCloseClickListener(SearchAddressActivity activity){

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        KeyboardUtils.hideKeyboard(activity);
        activity.finish();

    }
}
