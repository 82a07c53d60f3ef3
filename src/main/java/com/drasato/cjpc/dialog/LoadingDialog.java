/*
 * Non-cancelable progress dialog showing a message in the centre of the screen; it dismisses
 * itself as soon as its window loses focus.
 */
package com.drasato.cjpc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.drasato.cjpc.R;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme, String msg) {
		super(context, theme);
		this.setContentView(R.layout.dialog_progress_layout);
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		TextView txt = (TextView) this.findViewById(R.id.id_tv_loadingmsg);
		if (txt != null)
			txt.setText(msg);
		// The back key cannot close it, so it ends only on focus loss or an explicit dismiss.
		this.setCancelable(false);
	}

	public LoadingDialog(Context context, String msg) {
		this(context, R.style.CustomProgressDialog, msg);
	}

	public void onWindowFocusChanged(boolean hasFocus) {

		if (!hasFocus) {
			dismiss();
		}
	}
}
