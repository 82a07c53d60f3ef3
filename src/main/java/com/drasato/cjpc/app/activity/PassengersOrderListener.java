/*
 * Turns each order-step event from the passengers screen into an activity action. Showing details
 * opens the order directly, and the two call events dial a number. Each status step (accept,
 * reject, boarded, arrived, paid) first stores the order in activity.order, then shows a
 * two-button dialog saved in activity.dialog. On item 0, that step's dialog listener closes the
 * dialog and calls the matching activity method.
 */
package com.drasato.cjpc.app.activity;

import android.text.TextUtils;

import com.drasato.cjpc.app.callback.OrderStepListener;
import com.drasato.cjpc.app.model.Order;
import com.drasato.cjpc.dialog.DialogHelper;
import com.drasato.cjpc.other.session.CallUtils;

class PassengersOrderListener implements OrderStepListener {

	final PassengersActivity activity;

	PassengersOrderListener(PassengersActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onShowDetail(Order order) {

		activity.openOrderDetail(order);
	}

	@Override
	public void onAcceptOrder(Order order) {

		// The order is set before the dialog opens. A later event overwrites it, so only the order
		// from the most recent dialog is kept.
		activity.order = order;
		activity.dialog =
			DialogHelper.showTwoButtonDialog(
				activity,
				"",
				"您确认接受该订单吗？",
				"确定",
				"取消",
				new PassengersOrderConfirmDialogListener(this));
	}

	@Override
	public void onRejectOrder(Order order) {

		activity.order = order;
		activity.dialog =
			DialogHelper.showTwoButtonDialog(
				activity,
				"",
				"您确认拒绝该订单吗？",
				"确定",
				"取消",
				new PassengersOrderRejectDialogListener(this));
	}

	@Override
	public void onPassengerBoarded(Order order) {

		activity.order = order;
		activity.dialog =
			DialogHelper.showTwoButtonDialog(
				activity,
				"",
				"您确认乘客已上车了吗？",
				"确定",
				"取消",
				new PassengersPassengerBoardDialogListener(this));
	}

	@Override
	public void onPassengerArrived(Order order) {

		activity.order = order;
		activity.dialog =
			DialogHelper.showTwoButtonDialog(
				activity,
				"",
				"您确认该乘客已到达目的地吗？",
				"确定",
				"取消",
				new PassengersArrivalDialogListener(this));
	}

	@Override
  public void onPaymentReceived(Order order) {

		activity.order = order;
		final String price = order.getOrder_cust01();
		// A null or empty amount is shown as 0.00. A string that is not a number makes
		// Double.valueOf throw NumberFormatException.
		final String validPrice = TextUtils.isEmpty(price) ? "0.00" : price;
		// The amount is parsed to a double and then formatted with the activity's price format
		// before it goes into the message.
		final String priceText = activity.getPriceFormat().format(Double.valueOf(validPrice));
		final String msg = "您确认已收到该乘客" + priceText + "  元 吗？";
		activity.dialog =
			DialogHelper.showTwoButtonDialog(
				activity,
				"",
				msg,
				"确定",
				"取消",
				new PassengersPaymentDialogListener(this));
	}

	@Override
	public void onCallPassenger(Order order) {

		String tel = order.getOrder_user_telephone();
		// No call is made when the passenger's telephone number is null or empty.
		if(!TextUtils.isEmpty(tel)) {
			CallUtils.getInstance().call(activity, tel);
		}
	}

	@Override
	public void onCallService(Order order) {

		// The order is ignored, and the call always goes to the same fixed service number.
		CallUtils.getInstance().call(activity, "0000-55550100");
	}
}
