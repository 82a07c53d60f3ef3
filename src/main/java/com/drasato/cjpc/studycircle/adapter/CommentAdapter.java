/*
 * Feeds a post's comments to a list as StudyCircleDetailReplyItemView rows, reusing a recycled row
 * of that type and inflating one otherwise. The screen supplies the comments with setComments and
 * uses setPraiseVisible to say whether praise names are shown. Each row receives that flag and its
 * own position when it is bound.
 */
package com.drasato.cjpc.studycircle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drasato.cjpc.R;
import com.drasato.cjpc.studycircle.model.CommentInfo;
import com.drasato.cjpc.studycircle.view.StudyCircleDetailReplyItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * @title:动态详情的评论列表
 * When the post has praises, the first comment row draws a full-width divider under the praise
 * names.
 */
public class CommentAdapter extends BaseAdapter {

    private final Context context;
    private List<CommentInfo> comments = new ArrayList<CommentInfo>();
    /**
     * This flag is passed to every row, so changing it redraws all rows.
     */
    private boolean praiseVisible;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    public void setPraiseVisible(boolean praiseVisible) {
        this.praiseVisible = praiseVisible;
        notifyDataSetChanged();
    }

    public void setComments(List<CommentInfo> comments) {
        // A null list becomes an empty one, so getCount never reads null. A non-null list is kept
        // as given rather than copied.
        this.comments = comments == null ? new ArrayList<CommentInfo>() : comments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StudyCircleDetailReplyItemView itemView;
        // instanceof also rejects a null convertView, so the first rows are always inflated.
        if (convertView instanceof StudyCircleDetailReplyItemView) {
            itemView = (StudyCircleDetailReplyItemView) convertView;
        } else {
            itemView = (StudyCircleDetailReplyItemView) View.inflate(context, R.layout.studycircle_detail_reply_item, null);
        }
        itemView.bind(comments.get(position), context, position, praiseVisible);
        return itemView;
    }
}
