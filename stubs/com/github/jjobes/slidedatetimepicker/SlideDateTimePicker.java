// Stand-in for SlideDateTimePicker (com.github.jjobes.slidedatetimepicker), which is not served:
// show() shows the picker. Instead of the sliding date/time pages it shows Android's date picker,
// then Android's time picker, and reports the chosen moment to the listener (onDateTimeSet), or
// onDateTimeCancel() when either is cancelled. Its Builder takes the listener, the initial and
// minimum date, 24-hour time, the theme and the indicator colour (a colour value).
package com.github.jjobes.slidedatetimepicker;

import android.support.v4.app.FragmentManager;

import java.util.Date;

public class SlideDateTimePicker {

    public static final String TAG = "tagSlideDateTimeDialogFragment";

    public static final int HOLO_DARK = 1;
    public static final int HOLO_LIGHT = 2;

    private final Builder settings;

    SlideDateTimePicker(Builder settings) {
        this.settings = settings;
    }

    public void show() {
        PickerDialogFragment fragment = new PickerDialogFragment();
        fragment.settings = settings;
        fragment.show(settings.fragmentManager, TAG);
    }

    /**
     * Unlike the library's Builder, this one has no setMaxDate, so no latest date can be set on
     * the picker.
     */
    public static class Builder {

        final FragmentManager fragmentManager;
        SlideDateTimeListener listener;
        Date initialDate;
        Date minDate;
        boolean is24HourTime;
        int theme;
        int indicatorColor;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setListener(SlideDateTimeListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        public Builder setMinDate(Date minDate) {
            this.minDate = minDate;
            return this;
        }

        public Builder setIs24HourTime(boolean is24HourTime) {
            this.is24HourTime = is24HourTime;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setIndicatorColor(int indicatorColor) {
            this.indicatorColor = indicatorColor;
            return this;
        }

        public SlideDateTimePicker build() {
            if (listener == null) {
                throw new NullPointerException("Attempting to bind null listener to SlideDateTimePicker");
            }
            return new SlideDateTimePicker(this);
        }
    }
}
