/*
 * Text adapter for one date wheel spanning minValue to maxValue, drawn at text size 20 in a theme
 * colour with a sans-serif typeface.
 */
package com.drasato.cjpc.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.common.wheel.WheelTextAdapter;

class DateWheelAdapter extends WheelTextAdapter {
    int curIndex;
    int initIndex;
    final BirthdayPickerPopup owner;

    public DateWheelAdapter(BirthdayPickerPopup owner, Context context, int minValue, int maxValue, int initialIndex) {
        super(context, minValue, maxValue);
        this.owner = owner;
        this.initIndex = initialIndex;
        setTextSize(20);
        setTextColor(context.getResources().getColor(R.color.app_color_text_black_third));
    }

    @Override
    protected void styleTextView(TextView textView) {
        super.styleTextView(textView);
        textView.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    public CharSequence getItemText(int index) {
        // Records the index of the item most recently asked for, which follows rendering order
        // rather than the selected item.
        this.curIndex = index;
        return super.getItemText(index);
    }
}
