/*
 * Caches the name and content views of one coupon row.
 */
package com.drasato.cjpc.app.adapter;

import android.widget.TextView;

class CouponViewHolder {
	//名字名称
	TextView name;
    //内容
	TextView content;
	
}
