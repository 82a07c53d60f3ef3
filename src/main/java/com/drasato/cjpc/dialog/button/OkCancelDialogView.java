/*
 * Two-button prompt view that inflates its layout into itself, so the view is the layout root.
 * Left and right button clicks go to a single OnItemSelectListener as positions 0 and 1. Title,
 * message and button texts are set after construction. The listener can be set at any time,
 * because the click handlers read it on each click.
 */
package com.drasato.cjpc.dialog.button;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasato.cjpc.R;

/**
 * 「取消」-「确定」提示框
 */
public class OkCancelDialogView extends RelativeLayout {
    // Views
    private TextView titleView;
    private TextView messageView;
    private TextView leftView;
    private TextView rightView;
    /**
     * Package-private so LeftClickListener and RightClickListener can read it on each click; while
     * it is null, clicks are ignored.
     */
    OnItemSelectListener itemSelectListener;
    private Context context;

    public OkCancelDialogView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_ok_or_cancel, this);

        titleView = (TextView) root.findViewById(R.id.title);
        messageView = (TextView) root.findViewById(R.id.message);

        leftView = (TextView) root.findViewById(R.id.left);
        leftView.setOnClickListener(new LeftClickListener(this));

        rightView = (TextView) root.findViewById(R.id.right);
        rightView.setOnClickListener(new RightClickListener(this));
    }

    public void setLeftText(int resId) {
        leftView.setText(resId);
    }

    public void setLeftText(String text) {
        leftView.setText(text);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setMessage(String text) {
        // An empty or null string hides the message. A later non-empty call sets the text but does
        // not make it visible again, and the resource overload never changes visibility.
        if (TextUtils.isEmpty(text)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(text);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public void setRightText(int resId) {
        rightView.setText(resId);
    }

    public void setRightText(String text) {
        rightView.setText(text);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String text) {
        // Same rule as setMessage: empty or null text hides the title, and nothing in this class
        // shows it again.
        if (TextUtils.isEmpty(text)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(text);
        }
    }
}
