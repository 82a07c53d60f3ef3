/*
 * Wheel callback shared by the year, month and day wheels of BirthdayPickerPopup. Any change,
 * whatever its old and new values, makes the popup recompute the day range and the selected date.
 */
package com.drasato.cjpc.dialog;

import com.drasato.cjpc.common.wheel.WheelChangeListener;
import com.drasato.cjpc.common.wheel.WheelView;

class BirthdayWheelListener implements WheelChangeListener {
    final BirthdayPickerPopup owner;

    BirthdayWheelListener(BirthdayPickerPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        this.owner.updateDays(this.owner.yearWheel, this.owner.monthWheel, this.owner.dayWheel);
    }
}
