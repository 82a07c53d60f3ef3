/*
 * Full-screen popup with year, month and day wheels that lets the user pick a date and reports it
 * as an unpadded year-month-day string. The constructor turns the starting date into wheel
 * indices, builds a DateWheelAdapter per wheel and registers one BirthdayWheelListener on all
 * three. Every wheel change calls updateDays, which rebuilds the day range for the chosen month
 * and rewrites selectedDate. Nothing is displayed until the caller calls showAtLocation. Submit
 * dismisses and then hands selectedDate to the DateSelectListener, while cancel or the other view
 * only dismiss.
 */
package com.drasato.cjpc.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import com.drasato.cjpc.R;
import com.drasato.cjpc.common.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BirthdayPickerPopup extends PopupWindow implements View.OnClickListener {
	private Button cancelButton, submitButton;
	private View contentView, otherView;
	WheelView yearWheel, monthWheel, dayWheel;
	private DateWheelAdapter yearAdapter, monthAdapter, dayAdapter;
	private String selectedDate;
	private Activity activity;
	private ViewFlipper flipper;
	DateSelectListener listener;
	private String[] dateLabels;
	/**
	 * Fallback indices, used when the starting date has no dash: year index 80 is 20 years before
	 * the current year, month index 5 is the sixth month and day index 14 is day 15.
	 */
	private int yearIndex = 80, monthIndex = 5, dayIndex = 14;

	public BirthdayPickerPopup(Activity activity, DateSelectListener listener,
			String selectedDate) {
		super(activity);
		this.activity = activity;
		this.listener = listener;
		this.selectedDate = selectedDate;
		// without a given date the wheels start at today
		if (TextUtils.isEmpty(selectedDate)) {
			selectedDate = new SimpleDateFormat("yyyy-MM-dd")
					.format(new Date(System.currentTimeMillis()));
		}
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.birthday, null);
		flipper = new ViewFlipper(activity);
		flipper.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		yearWheel = (WheelView) contentView.findViewById(R.id.year);
		monthWheel = (WheelView) contentView.findViewById(R.id.month);
		dayWheel = (WheelView) contentView.findViewById(R.id.day);
		submitButton = (Button) contentView.findViewById(R.id.submit);
		cancelButton = (Button) contentView.findViewById(R.id.cancel);
		otherView = contentView.findViewById(R.id.other);
		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		otherView.setOnClickListener(this);
		Calendar calendar = Calendar.getInstance();
		BirthdayWheelListener wheelListener = new BirthdayWheelListener(this);

		final int curYear = calendar.get(Calendar.YEAR);
		// Expects numeric year-month-day parts, and fewer than three parts or non-digits make the
		// parsing below throw. Example: a year 30 before the current one gives 100 - 30 = 70,
		// which updateDays maps back as curYear - 100 + 70, and a month of "3" gives index 2.
		if (selectedDate != null && selectedDate.contains("-")) {
			String[] dates = selectedDate.split("-");
			yearIndex = 100 - (curYear - Integer.parseInt(dates[0]));
			monthIndex = Integer.parseInt(dates[1]) - 1;
			dayIndex = Integer.parseInt(dates[2]) - 1;
		}

		dateLabels = activity.getResources().getStringArray(R.array.date);
		monthAdapter = new DateWheelAdapter(this, activity, 1, 12, 5);
		monthAdapter.setLabel(dateLabels[1]);
		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.setCurrentItem(monthIndex);
		monthWheel.addChangingListener(wheelListener);

		// Covers curYear - 100 to curYear + 100, so index 100 is the current year, matching the
		// offset used in updateDays.
		yearAdapter = new DateWheelAdapter(this, activity, curYear - 100,
				curYear + 100, 80);
		yearAdapter.setLabel(dateLabels[0]);
		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.setCurrentItem(yearIndex);
		yearWheel.addChangingListener(wheelListener);

		// The first call installs a day adapter sized for the chosen month, so the restored day
		// index has a range to land in. The second call clamps that day and records selectedDate.
		updateDays(yearWheel, monthWheel, dayWheel);
		dayWheel.setCurrentItem(dayIndex);
		updateDays(yearWheel, monthWheel, dayWheel);
		dayWheel.addChangingListener(wheelListener);

		flipper.addView(contentView);
		flipper.setFlipInterval(6000000);
		setContentView(flipper);
		// Filling the screen lets the translucent black background dim everything behind the
		// panel.
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x33000000));
		update();
	}

	// The year wheel starts 100 years before the current year.
	final void updateDays(WheelView yearWheel, WheelView monthWheel,
			WheelView dayWheel) {
		Calendar calendar = Calendar.getInstance();
		int curYear = calendar.get(Calendar.YEAR);
		// Day 1 first, so setting the month never rolls over into the next one.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, curYear - 100 + yearWheel.getCurrentItem());
		calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayAdapter = new DateWheelAdapter(this, activity, 1, maxDay,
				calendar.get(Calendar.DAY_OF_MONTH) - 1);
		dayAdapter.setLabel(dateLabels[2]);
		dayWheel.setViewAdapter(dayAdapter);
		// Clamp example: moving from a 31-day month with day 31 selected to a 30-day month gives
		// min(30, 31) = 30, so the wheel moves to index 29.
		int curDay = Math.min(maxDay, dayWheel.getCurrentItem() + 1);
		dayWheel.setCurrentItem(curDay - 1, true);
		// Built without zero padding, so the fifth day of the third month gives Y-3-5.
		selectedDate = calendar.get(Calendar.YEAR) + "-"
				+ (monthWheel.getCurrentItem() + 1) + "-"
				+ (dayWheel.getCurrentItem() + 1);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cancel || v.getId() == R.id.other) {
			dismiss();
		} else if (v.getId() == R.id.submit) {
			// Reports the value last written by updateDays, and the listener is optional.
			dismiss();
			if (listener != null) {
				listener.onDateSelected(selectedDate);
			}
		}
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		flipper.startFlipping();
	}
}
