/*
 * Password field whose right-hand compound drawable doubles as a toggle: releasing a touch over
 * that icon switches between masked and plain text. init loads both icons once and calls
 * setPasswordVisible(false), so the field always starts masked. Every later switch, from code or
 * from a tap, goes through setPasswordVisible, which keeps the flag, the input type and the shown
 * icon in step.
 */
package com.drasato.cjpc.common.view.widget.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.drasato.cjpc.R;

/**
 * 密码输入框：右侧的眼睛图标切换明文/密文显示
 */
public class EditTextWithSeePassword extends EditText {

    /**
     * Both icons get bounds set to their intrinsic size in init, because setCompoundDrawables,
     * unlike its WithIntrinsicBounds variant, draws a drawable with whatever bounds it already
     * has.
     */
    private Drawable hiddenDrawable;
    private Drawable visibleDrawable;
    private boolean passwordVisible;

    public EditTextWithSeePassword(Context context) {
        super(context);
        init();
    }

    public EditTextWithSeePassword(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithSeePassword(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        hiddenDrawable = getResources().getDrawable(R.drawable.common_password_hidden);
        hiddenDrawable.setBounds(0, 0, hiddenDrawable.getIntrinsicWidth(), hiddenDrawable.getIntrinsicHeight());
        visibleDrawable = getResources().getDrawable(R.drawable.common_password_visible);
        visibleDrawable.setBounds(0, 0, visibleDrawable.getIntrinsicWidth(), visibleDrawable.getIntrinsicHeight());
        setPasswordVisible(false);
    }

    public void setPasswordVisible(boolean visible) {
        passwordVisible = visible;
        // Changing the input type can move the cursor, so the selection end is saved first and
        // restored below; the range check skips the restore when there is no selection (negative)
        // or the text has become shorter.
        int selection = getSelectionEnd();
        setInputType(InputType.TYPE_CLASS_TEXT | (visible
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot is replaced; any left, top or bottom drawables set elsewhere are
        // kept.
        setCompoundDrawables(drawables[0], drawables[1], visible ? visibleDrawable : hiddenDrawable, drawables[3]);
        if (selection >= 0 && selection <= length()) {
            setSelection(selection);
        }
    }

    public boolean isPasswordVisible() {
        return passwordVisible;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable right = getCompoundDrawables()[2];
            // The hit zone runs from the icon's left edge to the right padding. For example, with
            // width 600, right padding 20 and an icon 48 wide, a release at x >= 532 toggles;
            // returning true keeps the base EditText from handling that release.
            if (right != null && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
                setPasswordVisible(!passwordVisible);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
