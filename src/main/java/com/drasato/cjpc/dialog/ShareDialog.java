/*
 * Builds a bottom sheet from dialog_share that spans the window's width; the text of its last item
 * is picked from R.array.share_last_item. The six share items send their clicks to onClick, which
 * forwards the clicked view's id, not a position, to the listener; cancel only dismisses.
 */
package com.drasato.cjpc.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasato.cjpc.R;

/**
 * 分享面板：微博、微信好友、朋友圈、QQ、QQ空间，最后一项的文字由 lastItemTextIndexId 决定
 * （0 复制链接）。点选的项以其 view id 报给 IndexSelectListener。
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private static final int[] ITEM_IDS = {R.id.ly_share_sina_weibo, R.id.ly_share_weichat,
            R.id.ly_share_weichat_circle, R.id.ly_share_qq, R.id.ly_share_qq_zone, R.id.ly_share_copy_link};

    private IndexSelectListener indexSelectListener;

    public ShareDialog(int lastItemTextIndexId, Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_share);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // lastItemTextIndexId indexes this array directly, so it must be below the array's length
        // or the constructor throws.
        String[] lastItemTexts = activity.getResources().getStringArray(R.array.share_last_item);
        ((TextView) findViewById(R.id.tv_share_last_item)).setText(lastItemTexts[lastItemTextIndexId]);
        for (int id : ITEM_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
    }

    public void setIndexSelectListener(IndexSelectListener listener) {
        this.indexSelectListener = listener;
    }

    @Override
    public void onClick(View v) {
        // An item click leaves the dialog open, so closing it after sharing is up to the listener;
        // with no listener set, item clicks do nothing.
        if (v.getId() == R.id.tv_share_cancel) {
            dismiss();
        } else if (indexSelectListener != null) {
            indexSelectListener.onIndexSelected(v.getId());
        }
    }
}
