/*
 * Receives the picked date from BirthdayPickerPopup on submit, as an unpadded year-month-day
 * string.
 */
package com.drasato.cjpc.dialog;

public interface DateSelectListener {
    void onDateSelected(String selectedDate);
}
