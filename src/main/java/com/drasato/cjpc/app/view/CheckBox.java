/*
 * Subclasses the platform CheckBox with only its two basic constructors, so layouts can name this
 * class; it adds no behaviour of its own.
 */
package com.drasato.cjpc.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 支付页的勾选框（优惠券、积分）
 */
public class CheckBox extends android.widget.CheckBox {

    public CheckBox(Context context) {
        super(context);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
