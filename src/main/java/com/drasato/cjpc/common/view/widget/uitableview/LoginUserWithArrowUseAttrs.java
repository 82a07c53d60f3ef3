/*
 * User row that switches between two states. setUser shows the name and the loaded avatar with the
 * arrow, and hides the login/register buttons. clearUser shows the not-logged-in string and the
 * default avatar, with the buttons and no arrow. init inflates the layout, clips the avatar to a
 * circle and routes clicks from rlt_item, tv_login and tv_regist to the same onClick. It ends with
 * clearUser, so a new row starts logged out.
 */
package com.drasato.cjpc.common.view.widget.uitableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.common.image.ImageLoader;
import com.drasato.cjpc.common.view.widget.imageview.RoundImageView;

/**
 * "我的"页顶部的用户行：已登录显示头像、昵称和箭头；未登录显示默认头像和登录/注册按钮。
 * 点击报告的视图 id：rlt_item（整行）、tv_login、tv_regist。
 */
public class LoginUserWithArrowUseAttrs extends FrameLayout implements View.OnClickListener {

    private RoundImageView avatarView;
    private TextView nameView;
    private View arrowView;
    private View loginButtons;
    private OnTableItemClickListener listener;

    public LoginUserWithArrowUseAttrs(Context context) {
        super(context);
        init(context);
    }

    public LoginUserWithArrowUseAttrs(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No XML attributes are read here; the AttributeSet only goes to FrameLayout.
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.common_uitable_login_user_arrow, this, true);
        avatarView = (RoundImageView) findViewById(R.id.common_table_avatar);
        nameView = (TextView) findViewById(R.id.common_table_name);
        arrowView = findViewById(R.id.common_table_arrow);
        loginButtons = findViewById(R.id.common_table_login_buttons);
        avatarView.setType(RoundImageView.TYPE_CIRCLE);
        findViewById(R.id.rlt_item).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_regist).setOnClickListener(this);
        clearUser();
    }

    public void setListener(OnTableItemClickListener listener) {
        this.listener = listener;
    }

    public void setUser(String name, String photoUrl) {
        nameView.setText(name);
        // ImageLoader gets the default avatar id, which is the same image clearUser shows.
        ImageLoader.getInstance().displayImage(avatarView, photoUrl, R.drawable.common_avatar_default);
        // GONE rather than INVISIBLE, so the hidden views take no space in the row.
        loginButtons.setVisibility(GONE);
        arrowView.setVisibility(VISIBLE);
    }

    public void clearUser() {
        nameView.setText(R.string.common_not_logged_in);
        avatarView.setImageResource(R.drawable.common_avatar_default);
        loginButtons.setVisibility(VISIBLE);
        arrowView.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // All three sources reach the same listener, including whole-row clicks while logged out,
        // so the listener must branch on the view id.
        if (listener != null) {
            listener.onViewClick(v);
        }
    }
}
