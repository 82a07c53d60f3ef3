/*
 * A tap opens the car line screen through openCarLineActivity.
 */
package com.drasato.cjpc.app.activity;

import android.view.View;

class UpdateAddressSaveClickListener implements View.OnClickListener{

    final UpdateAddressActivity activity;

    UpdateAddressSaveClickListener(UpdateAddressActivity activity){

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.openCarLineActivity();

    }
}
