/*
 * Caches the avatar, line name, content and rating views of one comment row, kept as a view tag by
 * OrderCommentAdapter.
 */
package com.drasato.cjpc.app.adapter;

import android.widget.TextView;

import com.drasato.cjpc.app.view.RatingBar;
import com.drasato.cjpc.common.view.widget.imageview.RoundImageView;

class CommentViewHolder {
	//头像
	RoundImageView avatar;
	//线路名称
	TextView lineName;
    //评论内容
	TextView content;
	//评价
	RatingBar ratingBar;
	
}
