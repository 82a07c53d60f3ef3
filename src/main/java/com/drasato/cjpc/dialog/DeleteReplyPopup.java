/*
 * Bottom-sheet popup offering to delete a reply; constructing it shows it at once, anchored to the
 * bottom of the given view's window. The whole view fades in while the inner panel slides up. The
 * delete button goes to the caller's listener, which must dismiss the popup itself, while cancel
 * and taps on the backdrop only dismiss.
 */
package com.drasato.cjpc.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.drasato.cjpc.R;

public class DeleteReplyPopup extends PopupWindow {

	private Button deleteButton;
	private Button cancelButton;

	public DeleteReplyPopup(Context context, View view,
			final OnClickListener itemsOnClick) {
		super(context);
		View popupView = View.inflate(context,
				R.layout.dialog_del_replyitem_popupwindows, null);

		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.fade_ins);
		popupView.startAnimation(animation);

		final LinearLayout ll_popup = (LinearLayout) popupView
				.findViewById(R.id.ll_popup);
		RelativeLayout root = (RelativeLayout) popupView
				.findViewById(R.id.root);

		ll_popup.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_bottom_in_2));

		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		// PopupWindow needs a background drawable to react to outside touches and the back key on
		// older platform versions, so an empty one is set.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(popupView);
		showAtLocation(view, Gravity.BOTTOM, 0, 0);

		deleteButton = (Button) popupView.findViewById(R.id.item_del);
        cancelButton = (Button) popupView.findViewById(R.id.item_popupwindows_cancel);

		deleteButton.setOnClickListener(itemsOnClick);
		cancelButton.setOnClickListener(new DeleteReplyCancelListener(this));
		root.setOnClickListener(new DeleteReplyOutsideListener(this));
	}

}
