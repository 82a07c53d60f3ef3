// Stand-in for SlideDateTimePicker's listener SlideDateTimeListener
// (com.github.jjobes.slidedatetimepicker), which is not served: told the chosen moment, or that the
// picker was cancelled.
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class SlideDateTimeListener {

    public abstract void onDateTimeSet(Date date);

    public void onDateTimeCancel() {
    }
}
