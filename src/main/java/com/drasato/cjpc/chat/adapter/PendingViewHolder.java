/*
 * Caches the child views of both pending row layouts; invite rows use message and stateButton, and
 * notice rows use the comment, post, like and time views.
 */
package com.drasato.cjpc.chat.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasato.cjpc.common.view.widget.imageview.CustomShapeImage;

class PendingViewHolder {

    CustomShapeImage avatar;
    TextView name;

    TextView message;
    Button stateButton;

    TextView dynamicText;
    TextView commentText;

    ImageView praiseIcon;
    TextView timeText;
}
