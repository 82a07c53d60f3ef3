/*
 * Binds OrderComment items to rows with an avatar, the line name, a text line naming the recipient
 * and any appraisal, and a star rating. Views are cached in a CommentViewHolder kept as the tag of
 * each recycled row.
 */
package com.drasato.cjpc.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.app.model.OrderComment;
import com.drasato.cjpc.app.view.RatingBar;
import com.drasato.cjpc.base.adapter.BaseDataAdapter;
import com.drasato.cjpc.common.image.ImageLoader;
import com.drasato.cjpc.common.view.widget.imageview.RoundImageView;

public class OrderCommentAdapter  extends BaseDataAdapter<OrderComment> {

	public OrderCommentAdapter(Context cxt) {
		super(cxt);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(context, R.layout.comment_list_item, null);
		
		CommentViewHolder holder = (CommentViewHolder) convertView.getTag();
		if(holder == null) {
			holder = new CommentViewHolder();
			holder.avatar=(RoundImageView)convertView.findViewById(R.id.iv_avatar);
			holder.lineName=(TextView)convertView.findViewById(R.id.line_name);
			holder.content=(TextView)convertView.findViewById(R.id.content);
			holder.ratingBar=(RatingBar)convertView.findViewById(R.id.ratingBar);
			convertView.setTag(holder);
		}
		
		OrderComment comment=items.get(position);
		if(comment!=null){
			// An empty photo path shows the default avatar. Otherwise ImageLoader loads the path,
			// with default_user passed to it as well. The length check needs user_photo_path to be
			// non-null.
			if(comment.user_photo_path.length()>0){
				ImageLoader.getInstance().displayImage(holder.avatar, comment.user_photo_path, R.drawable.default_user);
			}else{
				holder.avatar.setImageResource(R.drawable.default_user);
			}
			holder.lineName.setText(comment.line_name);
			String send_appraise=comment.getSend_appraise();
		    // The text starts with rec_realname and adds the appraisal only when one exists. A
		    // name of A with appraisal good reads "A  评论了你:good", and without an appraisal just
		    // "A".
		    String content=comment.rec_realname;
		    if(!TextUtils.isEmpty(send_appraise)){
		    	content+="  评论了你:"+comment.getSend_appraise();
		    }	
			holder.content.setText(content);
			
			// A missing credit counts as "0". A value such as "4" is passed to setStar as 4. A
			// non-numeric string makes Integer.valueOf throw NumberFormatException.
			String rec_credit=TextUtils.isEmpty(comment.getRec_credit())?"0":comment.getRec_credit();
			holder.ratingBar.setStar(Integer.valueOf(rec_credit));
		}
		
		return convertView;
	}
}
