/*
 * Static builders for centred dialogs: a copy/cancel choice, a single-button message and a
 * two-button message. Each creates a dimmed transparent Dialog and fills it with the matching
 * content view. The window is sized to 80 percent of screen width with wrapped height, then shown
 * and returned so the caller can dismiss it later.
 */
package com.drasato.cjpc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.drasato.cjpc.R;
import com.drasato.cjpc.dialog.button.OkCancelDialogView;
import com.drasato.cjpc.dialog.button.OkDialogView;

public class DialogHelper {

	/**
	 * Uses this package's OnItemSelectListener, which receives 0 for copy and 1 for cancel. Those
	 * taps do not close the dialog, so the caller dismisses the returned one.
	 */
	public static Dialog showCopyDialog(Context context, String copyStr,
			String cancleStr, OnItemSelectListener listener) {
		Dialog dialog = new Dialog(context, R.style.TransparentDialog_Dim);
		CopyCancelView copyCancelView = new CopyCancelView(context);
		copyCancelView.setCopyText(copyStr);
		copyCancelView.setCancleText(cancleStr);
		copyCancelView.setOnItemSelectListener(listener);
		dialog.setContentView(copyCancelView);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.CENTER_VERTICAL);
		// The cast truncates: a screen 1079 px wide gives 863.2, so 863 px.
		params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		dialog.show();
		return dialog;
	}

	/**
	 * This builder and the next take their listener type from the button package instead of this
	 * one.
	 */
	public static Dialog showSingleButtonDialog(Context context, String title,
			String content, String okText,
			com.drasato.cjpc.dialog.button.OnItemSelectListener itemSelectListener) {
		Dialog dialog = new Dialog(context, R.style.TransparentDialog_Dim);
		OkDialogView okDialogView = new OkDialogView(context);
		okDialogView.setTitle(title);
		okDialogView.setMessage(content);
		okDialogView.setBtnText(okText);
		okDialogView.setOnItemSelectListener(itemSelectListener);
		dialog.setContentView(okDialogView);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.CENTER_VERTICAL);
		params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		dialog.show();
		return dialog;
	}

	public static Dialog showTwoButtonDialog(Context context, String title,
			String content, String redText, String blackText,
			com.drasato.cjpc.dialog.button.OnItemSelectListener itemSelectListener) {
		Dialog dialog = new Dialog(context, R.style.TransparentDialog_Dim);
		OkCancelDialogView dialogView = new OkCancelDialogView(context);
		dialogView.setTitle(title);
		dialogView.setMessage(content);
		// The first text goes to the left button and the second to the right.
		dialogView.setLeftText(redText);
		dialogView.setRightText(blackText);
		dialogView.setOnItemSelectListener(itemSelectListener);
		dialog.setContentView(dialogView);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.CENTER_VERTICAL);
		params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		dialog.show();
		return dialog;
	}
}
