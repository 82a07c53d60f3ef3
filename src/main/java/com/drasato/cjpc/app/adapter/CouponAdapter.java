/*
 * Binds Coupon items to rows that show the coupon name and its price followed by 元. Rows are
 * reused when recycled, along with the CouponViewHolder cached in their tag.
 */
package com.drasato.cjpc.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.app.model.Coupon;
import com.drasato.cjpc.base.adapter.BaseDataAdapter;

public class CouponAdapter  extends BaseDataAdapter<Coupon> {

	public CouponAdapter(Context cxt) {
		super(cxt);
	}

	@Override
	public int getCount() {
		// A null item list counts as empty, so the list shows no rows.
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
			convertView = View.inflate(context, R.layout.coupon_list_item, null);
		
		// A recycled row already carries its holder in the tag, so only a freshly inflated row
		// runs the findViewById lookups.
		CouponViewHolder holder = (CouponViewHolder) convertView.getTag();
		if(holder == null) {
			holder = new CouponViewHolder();
			holder.name=(TextView)convertView.findViewById(R.id.name);
			holder.content=(TextView)convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		}
		
		Coupon coupon=items.get(position);
		if(coupon!=null){
		
			holder.name.setText(coupon.getCoupon_name());
			// An empty or null price is shown as zero: a price of "" renders as 0元, and "15"
			// renders as 15元.
			String coupon_price=TextUtils.isEmpty(coupon.getCoupon_price())?"0":coupon.getCoupon_price();
			String content=coupon_price+"元";
			holder.content.setText(content);

		}
		
		return convertView;
	}
}
