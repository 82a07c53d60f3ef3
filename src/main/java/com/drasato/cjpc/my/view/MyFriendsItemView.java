/*
 * Shows one MyFriendInfo row. The child views are found once in onFinishInflate, and setData fills
 * them, drawing the avatar as a circle with avatar_default as its placeholder.
 */
package com.drasato.cjpc.my.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.common.image.ImageLoader;
import com.drasato.cjpc.common.view.widget.imageview.RoundImageView;
import com.drasato.cjpc.my.model.MyFriendInfo;

/**
 * @title:好友列表的一行：头像和名字
 */
public class MyFriendsItemView extends LinearLayout {

    private RoundImageView avatarView;
    private TextView nameView;

    public MyFriendsItemView(Context context) {
        super(context);
    }

    public MyFriendsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This runs only when the view is inflated from a layout. A view made with new keeps null
     * fields, so setData would then throw a NullPointerException.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarView = (RoundImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
    }

    public void setData(MyFriendInfo friend, Context context) {
        avatarView.setType(RoundImageView.TYPE_CIRCLE);
        ImageLoader.getInstance().displayImage(avatarView, friend.userPhoto, R.drawable.avatar_default);
        nameView.setText(friend.userName);
    }
}
