// Stand-in for SlideDateTimePicker.Builder (com.github.jjobes.slidedatetimepicker, obfuscated "o"),
// which is not served: a(m) listener, a(Date) initial date, b(Date) minimum date, a(boolean)
// 24-hour time, a(int) theme (1 holo dark, 2 holo light), b(int) indicator colour (a colour value),
// a() build.
package com.github.jjobes.slidedatetimepicker;

import android.support.v4.app.FragmentManager;

import java.util.Date;

public class o {

    final FragmentManager fragmentManager;
    m listener;
    Date initialDate;
    Date minDate;
    boolean is24HourTime;
    int theme;
    int indicatorColor;

    public o(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public o a(m listener) {
        this.listener = listener;
        return this;
    }

    public o a(Date initialDate) {
        this.initialDate = initialDate;
        return this;
    }

    public o b(Date minDate) {
        this.minDate = minDate;
        return this;
    }

    public o a(boolean is24HourTime) {
        this.is24HourTime = is24HourTime;
        return this;
    }

    public o a(int theme) {
        this.theme = theme;
        return this;
    }

    public o b(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        return this;
    }

    public n a() {
        if (listener == null) {
            throw new NullPointerException("Attempting to bind null listener to SlideDateTimePicker");
        }
        return new n(this);
    }
}
