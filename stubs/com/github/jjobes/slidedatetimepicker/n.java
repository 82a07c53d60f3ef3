// Stand-in for SlideDateTimePicker (com.github.jjobes.slidedatetimepicker), which is not served:
// a() shows the picker. Instead of the sliding date/time pages it shows Android's date picker,
// then Android's time picker, and reports the chosen moment to the listener (a(Date)), or a() when
// either is cancelled.
package com.github.jjobes.slidedatetimepicker;

public class n {

    public static final String TAG = "tagSlideDateTimeDialogFragment";

    private final o settings;

    n(o settings) {
        this.settings = settings;
    }

    public void a() {
        PickerDialogFragment fragment = new PickerDialogFragment();
        fragment.settings = settings;
        fragment.show(settings.fragmentManager, TAG);
    }
}
