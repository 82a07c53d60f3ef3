/*
 * Keeps the activity's defaultStar in step with the rating bar. Each change stores the new star
 * count and sets that count on the bar.
 */
package com.drasato.cjpc.app.activity;

import com.drasato.cjpc.app.view.RatingBar.OnRatingChangeListener;

class OrderDetailRatingListener implements OnRatingChangeListener {
	
	final OrderDetailActivity activity;

	OrderDetailRatingListener(OrderDetailActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onRatingChange(int star) {
		
		activity.defaultStar = star;
		activity.ratingBar.setStar(star);
	}
}
