/*
 * Inflates main_view_headbar into itself, reads the hb_* attributes once in the constructor, and
 * routes every click through its own onClick. The text views and their containers share that one
 * handler, so a tap anywhere in a button's area is reported as that button's TextView. Callers
 * tell left from right by that view's id. Clicks made before setListener is called are dropped.
 */
package com.drasato.cjpc.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasato.cjpc.R;

/**
 * The bar at the top of a screen: a left button (back), a title and a right button. Texts come from
 * the layout (attributes hb_title, hb_leftText, hb_rightText, hb_showLeft, hb_showRight); a click
 * on a button or its container reaches the listener with the button view (headbar_left_btn or
 * headbar_right_btn).
 */
public class HeadBar extends RelativeLayout implements View.OnClickListener {

    public interface onBtnClickListener {
        void onBarBtnClick(View v);
    }

    private final TextView leftBtn;
    public final TextView rightBtn;
    private final TextView titleView;
    public final View leftBtnContainer;
    public final View rightBtnContainer;
    private onBtnClickListener listener;

    public HeadBar(Context context) {
        this(context, null);
    }

    public HeadBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.main_view_headbar, this);
        leftBtn = (TextView) findViewById(R.id.headbar_left_btn);
        rightBtn = (TextView) findViewById(R.id.headbar_right_btn);
        titleView = (TextView) findViewById(R.id.headbar_title);
        leftBtnContainer = findViewById(R.id.headbar_left_btn_container);
        rightBtnContainer = findViewById(R.id.headbar_right_btn_container);

        // attrs is null when the bar is built from code. Then every attribute takes its default:
        // no texts are set, the left button shows and the right one is hidden.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeadBar);
        CharSequence title = a.getText(R.styleable.HeadBar_hb_title);
        CharSequence leftText = a.getText(R.styleable.HeadBar_hb_leftText);
        CharSequence rightText = a.getText(R.styleable.HeadBar_hb_rightText);
        boolean showLeft = a.getBoolean(R.styleable.HeadBar_hb_showLeft, true);
        // The right button shows by default only when the layout gives it a text. hb_showRight
        // overrides this either way.
        boolean showRight = a.getBoolean(R.styleable.HeadBar_hb_showRight, rightText != null);
        a.recycle();

        if (title != null) {
            titleView.setText(title);
        }
        if (leftText != null) {
            leftBtn.setText(leftText);
        }
        if (rightText != null) {
            rightBtn.setText(rightText);
        }
        // INVISIBLE rather than GONE keeps the hidden button's space in the bar.
        leftBtnContainer.setVisibility(showLeft ? View.VISIBLE : View.INVISIBLE);
        rightBtnContainer.setVisibility(showRight ? View.VISIBLE : View.INVISIBLE);

        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        leftBtnContainer.setOnClickListener(this);
        rightBtnContainer.setOnClickListener(this);
    }

    public void setListener(onBtnClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Enables or greys out the right button; a disabled button takes no clicks. */
    public void setRightButnEnable(boolean enable) {
        // Both the text and its container are switched, since either one can take the click.
        rightBtn.setEnabled(enable);
        rightBtnContainer.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // A tap on a container is reported as its TextView, so listeners such as
        // PersonInfoFragment can compare getId() with headbar_left_btn.
        if (v == leftBtnContainer || v == leftBtn) {
            listener.onBarBtnClick(leftBtn);
        } else if (v == rightBtnContainer || v == rightBtn) {
            listener.onBarBtnClick(rightBtn);
        }
    }
}
