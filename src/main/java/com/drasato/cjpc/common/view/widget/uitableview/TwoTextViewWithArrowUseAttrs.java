/*
 * Settings-style row that inflates its layout into itself, takes its title from the tableTitle
 * attribute and makes the whole row its own click target. Callers change the right-hand text with
 * setMessage and the title's icons with setDrawables. Clicks go to the listener set through
 * setListener, and are dropped while none is set.
 */
package com.drasato.cjpc.common.view.widget.uitableview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.cjpc.R;

/**
 * 表格行：左边标题（可带图标），右边说明文字和箭头；整行点击报告给 OnTableItemClickListener。
 * XML 属性（app 命名空间）：tableTitle 标题。
 */
public class TwoTextViewWithArrowUseAttrs extends LinearLayout implements View.OnClickListener {

    private TextView titleView;
    private TextView messageView;
    private OnTableItemClickListener listener;

    public TwoTextViewWithArrowUseAttrs(Context context) {
        super(context);
        init(context, null);
    }

    public TwoTextViewWithArrowUseAttrs(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The children inflated below are laid out side by side.
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.common_uitable_two_text, this, true);
        titleView = (TextView) findViewById(R.id.common_table_title);
        messageView = (TextView) findViewById(R.id.common_table_message);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UITableItem);
            // The TypedArray is read once for the title and then recycled; with a null attrs the
            // title keeps the layout's text.
            titleView.setText(a.getText(R.styleable.UITableItem_tableTitle));
            a.recycle();
        }
        setClickable(true);
        // The row itself is the click target, so a tap on any child without its own listener
        // reaches onClick.
        setOnClickListener(this);
    }

    public void setListener(OnTableItemClickListener listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * 标题四周的图标（资源 id，0 表示无）
     */
    public void setDrawables(int left, int top, int right, int bottom) {
        // Uses intrinsic bounds, so each icon keeps its natural size; 0 in a slot leaves that side
        // empty.
        titleView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Reports the row itself, so when one listener serves several rows, it can tell them
            // apart by the row's id.
            listener.onViewClick(this);
        }
    }
}
