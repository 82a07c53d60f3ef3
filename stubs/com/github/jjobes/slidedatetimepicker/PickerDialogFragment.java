// Part of the SlideDateTimePicker stand-in (see SlideDateTimePicker): the date picker dialog, followed by the time
// picker dialog, with the dialog buttons in the indicator colour.
package com.github.jjobes.slidedatetimepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class PickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener {

    SlideDateTimePicker.Builder settings;
    private final Calendar chosen = Calendar.getInstance();
    private boolean dateSet;
    private boolean timeSet;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (settings == null) {
            // recreated by the system without its builder: nothing to report to
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        chosen.setTime(settings.initialDate != null ? settings.initialDate : new Date());
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), themeId(), this, chosen.get(Calendar.YEAR),
                chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH));
        if (settings.minDate != null) {
            dialog.getDatePicker().setMinDate(startOfDay(settings.minDate));
        }
        colourButtons(dialog);
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        dateSet = true;
        chosen.set(year, month, dayOfMonth);
        Context context = getActivity();
        TimePickerDialog timePicker = new TimePickerDialog(context, themeId(), this,
                chosen.get(Calendar.HOUR_OF_DAY), chosen.get(Calendar.MINUTE), settings.is24HourTime);
        timePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!timeSet) {
                    settings.listener.onDateTimeCancel();
                }
            }
        });
        colourButtons(timePicker);
        timePicker.show();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        timeSet = true;
        chosen.set(Calendar.HOUR_OF_DAY, hourOfDay);
        chosen.set(Calendar.MINUTE, minute);
        chosen.set(Calendar.SECOND, 0);
        chosen.set(Calendar.MILLISECOND, 0);
        settings.listener.onDateTimeSet(chosen.getTime());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (settings != null && !dateSet) {
            settings.listener.onDateTimeCancel();
        }
    }

    private int themeId() {
        if (settings.theme == SlideDateTimePicker.HOLO_DARK) {
            return android.R.style.Theme_Holo_Dialog;
        }
        return settings.theme == SlideDateTimePicker.HOLO_LIGHT ? android.R.style.Theme_Holo_Light_Dialog : 0;
    }

    private void colourButtons(final android.app.AlertDialog dialog) {
        if (settings.indicatorColor == 0) {
            return;
        }
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface shown) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(settings.indicatorColor);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(settings.indicatorColor);
            }
        });
    }

    private static long startOfDay(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }
}
