/*
 * Two-choice view, copy and cancel, inflated from normal_dialog into itself. Taps are forwarded as
 * positions to a single OnItemSelectListener, 0 for copy and 1 for cancel, through
 * CopyClickListener and CancelClickListener. Both read the package-private listener field at click
 * time, so a listener set after construction still takes effect.
 */
package com.drasato.cjpc.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasato.cjpc.R;

public class CopyCancelView extends RelativeLayout {
	private Context context;
	private TextView copyText, cancelText;
	OnItemSelectListener listener;

	public CopyCancelView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	/**
	 * initialize the views
	 * 
	 * @param context
	 *            context of activity
	 */
	private void initView(Context context) {
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.normal_dialog, this);
		copyText = (TextView) itemView.findViewById(R.id.copy);
		copyText.setOnClickListener(new CopyClickListener(this));
		cancelText = (TextView) itemView.findViewById(R.id.cancle);
		cancelText.setOnClickListener(new CancelClickListener(this));
	}

	/**
	 * The int overloads take a string resource id rather than literal text.
	 */
	public void setCancleText(int id) {
		cancelText.setText(id);
	}

	public void setCancleText(String string) {
		cancelText.setText(string);
	}

	public void setCopyText(int id) {
		copyText.setText(id);
	}

	public void setCopyText(String string) {
		copyText.setText(string);
	}

	public void setOnItemSelectListener(OnItemSelectListener listener) {
		this.listener = listener;
	}

}
