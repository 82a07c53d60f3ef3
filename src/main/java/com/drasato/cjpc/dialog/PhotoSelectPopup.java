/*
 * Bottom-sheet popup for taking a photo with the camera or picking one from the gallery. It shows
 * itself during construction, anchored to the bottom of the given view's window, fading in while
 * its panel slides up. The camera and gallery buttons share the caller's listener, which tells
 * them apart by view id and must dismiss the popup itself. Cancel and taps on the full-screen root
 * only dismiss.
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

public class PhotoSelectPopup extends PopupWindow {

    /**
     * 相机
     */
    private Button cameraButton;

    /**
     * 图库
     */
    private Button photoButton;

    /**
     * 取消按钮
     */
    private Button cancelButton;


    public PhotoSelectPopup(Context context, View view, final OnClickListener itemsOnClick) {
        super(context);
        View popupView = View.inflate(context, R.layout.dialog_selectpic_popupwindows, null);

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
        showAtLocation(view, Gravity.BOTTOM, 0, 0);

        cameraButton = (Button) popupView.findViewById(R.id.item_popupwindows_camera);
        photoButton = (Button) popupView.findViewById(R.id.item_popupwindows_Photo);
        cancelButton = (Button) popupView.findViewById(R.id.item_popupwindows_cancel);

        photoButton.setOnClickListener(itemsOnClick);
        cameraButton.setOnClickListener(itemsOnClick);


        cancelButton.setOnClickListener(new PhotoCancelListener(this));

        // The root fills the screen behind the panel, so a tap anywhere outside the panel closes
        // the popup.
        root.setOnClickListener(new PhotoOutsideListener(this));

    }

}
