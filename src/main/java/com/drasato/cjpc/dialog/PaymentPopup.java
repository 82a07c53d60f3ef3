/*
 * Bottom-sheet popup for choosing WeChat Pay or Alipay that shows itself as soon as it is
 * constructed, anchored to the bottom of the given view's window. The content fades in while the
 * inner panel slides up from the bottom. Both payment buttons forward to the caller's listener and
 * leave the popup open, so the caller must dismiss it. Cancel and taps on the backdrop only
 * dismiss.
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

public class PaymentPopup extends PopupWindow {

    /**
     * 微信支付
     */
    private Button weixinPayButton;

    /**
     * 支付宝
     */
    private Button alipayButton;

    /**
     * 取消按钮
     */
    private Button cancelButton;


    public PaymentPopup(Context context, View view, final OnClickListener itemsOnClick) {
        super(context);
        View popupView = View.inflate(context, R.layout.dialog_payment_popupwindows, null);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_ins);
        popupView.startAnimation(animation);

        final LinearLayout ll_popup = (LinearLayout) popupView.findViewById(R.id.ll_popup);
        RelativeLayout root = (RelativeLayout) popupView.findViewById(R.id.root);


        ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));

        setWidth(LayoutParams.FILL_PARENT);
        setHeight(LayoutParams.FILL_PARENT);
        // PopupWindow needs a background drawable to react to outside touches and the back key on
        // older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(popupView);
        // The full-screen root sits behind the inner panel, so taps outside the panel reach
        // root.
        showAtLocation(view, Gravity.BOTTOM, 0, 0);

        // The layout reuses the camera and photo ids, so the caller matches WeChat Pay against
        // item_popupwindows_camera and Alipay against item_popupwindows_Photo.
        weixinPayButton = (Button) popupView.findViewById(R.id.item_popupwindows_camera);
        alipayButton = (Button) popupView.findViewById(R.id.item_popupwindows_Photo);
        cancelButton = (Button) popupView.findViewById(R.id.item_popupwindows_cancel);

        // The WeChat Pay and Alipay items share itemsOnClick, so the caller tells them apart by view id.
        alipayButton.setOnClickListener(itemsOnClick);
        weixinPayButton.setOnClickListener(itemsOnClick);


        cancelButton.setOnClickListener(new PaymentCancelListener(this));

        root.setOnClickListener(new PaymentOutsideListener(this));

    }

}
