package com.drasato.cjpc.app.callback;

import com.drasato.cjpc.app.model.Order;

/**
 * Callbacks for the steps of a passenger's order; each one receives the order it concerns.
 */
public interface OrderStepListener {
	public void onShowDetail(Order order);
	public void onAcceptOrder(Order order);
	public void onRejectOrder(Order order);
	public void onPassengerBoarded(Order order);
	public void onPassengerArrived(Order order);
	public void onPaymentReceived(Order order);
	public void onCallPassenger(Order order);
	public void onCallService(Order order);
}
