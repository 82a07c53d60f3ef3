/*
 * Profile header row that inflates its layout into itself and shows a title from the tableTitle
 * attribute, a circular avatar and a name. Only rlt_item is wired for clicks, and it passes the
 * clicked view to the listener set by setListener. setUserInfo fills in the name and loads the
 * avatar through ImageLoader, with the default avatar as its third argument. setDefault blanks the
 * name and shows the default avatar; init calls it, so a new row starts empty.
 */
package com.drasato.cjpc.common.view.widget.uitableview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.common.image.ImageLoader;
import com.drasato.cjpc.common.view.widget.imageview.RoundImageView;

/**
 * 资料页顶部的头像行：标题（XML 属性 tableTitle）、昵称和头像，无箭头。
 * 点击整行报告视图 id rlt_item。
 */
public class LoginUserNoArrowUseAttrs extends FrameLayout implements View.OnClickListener {

    private RoundImageView avatarView;
    private TextView nameView;
    private OnTableItemClickListener listener;

    public LoginUserNoArrowUseAttrs(Context context) {
        super(context);
        init(context, null);
    }

    public LoginUserNoArrowUseAttrs(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // attachToRoot true adds the inflated views as children of this FrameLayout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.common_uitable_login_user_noarrow, this, true);
        avatarView = (RoundImageView) findViewById(R.id.common_table_avatar);
        nameView = (TextView) findViewById(R.id.common_table_name);
        // With the one-argument constructor attrs is null, and the title keeps whatever text the
        // layout gives it.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UITableItem);
            ((TextView) findViewById(R.id.common_table_title)).setText(a.getText(R.styleable.UITableItem_tableTitle));
            // The TypedArray is recycled as soon as the title has been read.
            a.recycle();
        }
        avatarView.setType(RoundImageView.TYPE_CIRCLE);
        findViewById(R.id.rlt_item).setOnClickListener(this);
        setDefault();
    }

    public void setListener(OnTableItemClickListener listener) {
        this.listener = listener;
    }

    public void setUserInfo(String name, String photoUrl) {
        nameView.setText(name);
        ImageLoader.getInstance().displayImage(avatarView, photoUrl, R.drawable.common_avatar_default);
    }

    public void setDefault() {
        nameView.setText("");
        avatarView.setImageResource(R.drawable.common_avatar_default);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before setListener is called are dropped.
        if (listener != null) {
            listener.onViewClick(v);
        }
    }
}
