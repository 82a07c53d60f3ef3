/*
 * One-button prompt view that inflates its layout into itself. A click on its button goes to an
 * OnItemSelectListener as position 1, the same value the right button of OkCancelDialogView sends.
 * Title and message are hidden by passing empty text.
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
 * 只有「确定」按钮的提示框。
 */
public class OkDialogView extends RelativeLayout {
    // Views
    private TextView titleView;
    private TextView messageView;
    private TextView okView;
    /**
     * Read by OkClickListener on each click, so it can be set after construction; while it is
     * null, clicks are ignored.
     */
    OnItemSelectListener itemSelectListener;
    private Context context;

    public OkDialogView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_ok, this);

        titleView = (TextView) root.findViewById(R.id.title);
        messageView = (TextView) root.findViewById(R.id.message);

        okView = (TextView) root.findViewById(R.id.tv_ok);
        okView.setOnClickListener(new OkClickListener(this));
    }

    public void setBtnText(int resId) {
        okView.setText(resId);
    }

    public void setBtnText(String text) {
        okView.setText(text);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setMessage(String text) {
        // Empty or null text hides the message. Non-empty text afterwards only sets it and leaves
        // the view hidden.
        if (TextUtils.isEmpty(text)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(text);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String text) {
        if (TextUtils.isEmpty(text)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(text);
        }
    }
}
