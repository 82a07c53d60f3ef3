package com.drasato.cjpc.app.callback;

import com.drasato.cjpc.app.model.Order;

/**
 * Callbacks for order stages 1 to 8; each one receives the order it concerns.
 */
public interface OrderStepListener {
	public void onOrderStage1(Order order);
	public void onOrderStage2(Order order);
	public void onOrderStage3(Order order);
	public void onOrderStage4(Order order);
	public void onOrderStage5(Order order);
	public void onOrderStage6(Order order);
	public void onOrderStage7(Order order);
	public void onOrderStage8(Order order);
}
