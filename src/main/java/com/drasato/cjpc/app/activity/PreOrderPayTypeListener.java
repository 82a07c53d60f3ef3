/*
 * Sets the pre-order pricing mode from the radio group, with radioButton1 meaning per person and
 * radioButton2 not, then recalculates the price.
 */
package com.drasato.cjpc.app.activity;

import android.widget.RadioGroup;

import com.drasato.cjpc.R;

class PreOrderPayTypeListener implements RadioGroup.OnCheckedChangeListener {

    final PreOrderActivity activity;

    PreOrderPayTypeListener(PreOrderActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        switch (checkedId) {
            case R.id.radioButton1:
                activity.isPerPerson = true;
                break;
            case R.id.radioButton2:
                activity.isPerPerson = false;
                break;
        }

        // This runs for any checked id; an unknown id leaves isPerPerson unchanged but still
        // reprices.
        activity.updatePrice();
    }
}
