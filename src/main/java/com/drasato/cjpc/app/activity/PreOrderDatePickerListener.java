/*
 * Validates the time picked in the slide date-time picker and stores it on PreOrderActivity.
 * Immediate orders accept any time not before now, while other orders need at least 59 minutes of
 * lead time. An accepted time also fills timeContent; a rejected one shows a toast and keeps the
 * previous appointment.
 */
package com.drasato.cjpc.app.activity;

import android.widget.Toast;

import com.drasato.cjpc.common.utils.DateUtils;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;

import java.util.Date;

class PreOrderDatePickerListener extends SlideDateTimeListener {

    final PreOrderActivity activity;

    PreOrderDatePickerListener(PreOrderActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onDateTimeSet(Date date) {

        // A null date is ignored.
        if (date != null) {

            Date currentTime = new Date();
            // 59 * 60 * 1000 = 3,540,000 ms, so at 10:00 the earliest accepted time is 10:59.
            Date currentDelayOneHour = new Date(currentTime.getTime() + (long) 59 * 60 * 1000);

            if (activity.isNow) {
                if (date.before(currentTime)) {
                    Toast.makeText(activity, "预约时间要大于当前时间", Toast.LENGTH_SHORT).show();
                } else {
                    activity.appointmentTime = date;
                    activity.timeContent.setText(DateUtils.dateTimeFormat.format(date));
                }
            } else {
                if (date.before(currentDelayOneHour)) {
                    Toast.makeText(activity, "预约时间要晚于当前时间1小时", Toast.LENGTH_SHORT).show();
                } else {
                    activity.appointmentTime = date;
                    activity.timeContent.setText(DateUtils.dateTimeFormat.format(date));
                }
            }


        }

    }

    /**
     * Cancelling keeps the time chosen earlier.
     */
    @Override
    public void onDateTimeCancel() {

    }
}
