/*
 * Supplies a WheelView's rows for a contiguous integer range. It turns an index into its number
 * plus an optional label and styles one reused TextView per row.
 */
package com.drasato.cjpc.common.wheel;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 整数滚轮的适配器：第 index 项为 min + index，后接 label（如 "年"）
 */
public class WheelTextAdapter {

    protected final Context context;
    private final int minValue;
    private final int maxValue;
    private String label;
    private int textSize = 18;
    private int textColor = Color.BLACK;

    public WheelTextAdapter(Context context, int minValue, int maxValue) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getItemsCount() {
        // Both bounds count, so min 1990 and max 2020 give 31 items.
        return maxValue - minValue + 1;
    }

    public CharSequence getItemText(int index) {
        // WheelView asks for up to two indices past either end, and these come back blank.
        if (index < 0 || index >= getItemsCount()) {
            return "";
        }
        String text = String.valueOf(minValue + index);
        // Index 5 with min 1990 and label 年 gives "1995年".
        return label != null ? text + label : text;
    }

    protected void styleTextView(TextView textView) {
        // TextView.setTextSize(float) reads this value as sp.
        textView.setTextSize(textSize);
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
    }

    /**
     * 第 index 项的视图（index 越界时为空白）
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        // The row's TextView is reused but restyled on every call, so a size or colour set later
        // applies at the next rebind.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        styleTextView(textView);
        textView.setText(getItemText(index));
        return textView;
    }
}
