/*
 * A row view meant to be inflated from XML. Its child views are found in onFinishInflate, so
 * setIsChecked and bindData work only once inflation has finished.
 */
package com.drasato.cjpc.chat.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.common.image.ImageLoader;
import com.drasato.cjpc.my.model.MyFriendInfo;

/**
 * One row of the friend picker: photo, name and a check mark.
 */
public class SelectFriendsItemView extends LinearLayout {

    private ImageView avatar;
    private TextView name;
    private ImageView check;

    public SelectFriendsItemView(Context context) {
        super(context);
    }

    public SelectFriendsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatar = (ImageView) findViewById(R.id.iv_avatar);
        name = (TextView) findViewById(R.id.tv_name);
        check = (ImageView) findViewById(R.id.iv_check);
    }

    /**
     * Sets both the selected state and the drawable, so either can drive the look. The argument is
     * unboxed, so it must not be null.
     */
    public void setIsChecked(Boolean checked) {
        check.setSelected(checked);
        check.setImageResource(checked ? R.drawable.chat_friend_checked : R.drawable.chat_friend_unchecked);
    }

    /**
     * Overwrites the name and photo each time, so a reused row shows the new friend and never
     * keeps the old values.
     */
    public void bindData(MyFriendInfo friend, Context context) {
        name.setText(friend.userName);
        ImageLoader.getInstance().displayImage(avatar, friend.userPhoto, R.drawable.avatar_default);
    }
}
