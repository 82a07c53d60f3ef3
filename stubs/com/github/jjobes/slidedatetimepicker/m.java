// Stand-in for SlideDateTimePicker's listener (com.github.jjobes.slidedatetimepicker, obfuscated
// "m"), which is not served: a(Date) is onDateTimeSet, a() is onDateTimeCancel.
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class m {

    public abstract void a(Date date);

    public void a() {
    }
}
