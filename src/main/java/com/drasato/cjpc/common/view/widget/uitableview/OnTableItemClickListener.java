/*
 * Each row widget in this package holds one, set through setListener, and calls it from its own
 * onClick.
 */
package com.drasato.cjpc.common.view.widget.uitableview;

import android.view.View;

/**
 * 表格行（及其中按钮）的点击回调，v 为被点击的视图，按 id 区分
 */
public interface OnTableItemClickListener {

    void onViewClick(View v);
}
