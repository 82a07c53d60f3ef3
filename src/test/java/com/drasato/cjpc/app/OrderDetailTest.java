/*
 * Drives the order-details screen through the app's own navigation. Each test first puts an order
 * on the server for a passenger from passenger(), then opens my orders from home and taps the
 * newest row. It then checks the rows shown, which buttons the order's status and viewer allow,
 * and what the server holds after cancelling, rating or paying. detail() is package-visible and
 * static so the payment tests can reuse it. It reads whatever the list shows, so the order must
 * exist before it is called.
 */
package com.drasato.cjpc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.app.activity.OrderDetailActivity;
import com.drasato.cjpc.app.activity.OrderListActivity;
import com.drasato.cjpc.app.activity.PaymentActivity;
import com.drasato.cjpc.app.model.Order;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** One order's details and what can be done there, by status and by who looks. */
public class OrderDetailTest extends CarTestBase {

    /** My orders, then the first (newest) order's details. */
    static OrderDetailActivity detail() {
        OrderListActivity orders = fromHome(ORDERS, OrderListActivity.class);
        ListView list = orders.findViewById(R.id.lv_content);
        // The list fills from the server after the screen opens, so the test waits until it holds
        // more than two rows before tapping.
        waitUntil(() -> list.getAdapter().getCount() > 2);
        // Row 0 is taken as the newest order, the one created just before detail() was called.
        tapRow(list, 0);
        return follow(orders, OrderDetailActivity.class);
    }

    private static boolean shown(OrderDetailActivity detail, int id) {
        return detail.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Builds the row straight from the adapter, so a row can be read even when it lies outside the
     * visible part of the list.
     */
    private static String value(OrderDetailActivity detail, int row) {
        ListView list = detail.findViewById(R.id.listView);
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_value)).getText().toString();
    }

    @Test
    public void showDetails() {
        String me = passenger();
        orderIn(me, "已发车");
        OrderDetailActivity detail = detail();
        // A departed order shows nine rows, while an accepted one shows five in
        // buttonsFollowStatusAndUser, so the row count depends on status.
        assertEquals(9, ((ListView) detail.findViewById(R.id.listView)).getCount());
        assertEquals("合肥,合肥南站", value(detail, 1));
        assertEquals("70.00元", value(detail, 3));
        assertEquals("皖A·D1234", value(detail, 5));
        assertEquals("王师傅", value(detail, 7));
    }

    @Test
    public void cancelOrder() {
        String me = passenger();
        // The returned order_id is kept so the server's record can be read back after cancelling.
        String id = order(me, "L01", 1, 35).get("order_id").getAsString();
        OrderDetailActivity detail = detail();
        assertTrue(shown(detail, R.id.cancle_btn));
        detail.findViewById(R.id.cancle_btn).performClick();
        tapDialog("确定");
        // Cancelling goes through a confirmation dialog. The toast and the server record are
        // checked only after the screen has finished.
        waitUntil(detail::isFinishing);
        assertEquals("取消订单成功", toast());
        assertEquals("已取消", serverOrder(me, id).get("order_remark").getAsString());
    }

    @Test
    public void rateAndComment() {
        String me = passenger();
        JsonObject order = orderIn(me, "订单结束未付款");
        String id = order.get("order_id").getAsString();
        // Pays the arrived order in cash straight through the server, with its driver id and a
        // price of 70.00, so the details screen opens with the comment view offered.
        call("orderInterfaceAction!payForOrder.do", "orderBean.order_id", id, "orderBean.order_driver_id",
                order.get("order_driver_id").getAsString(), "orderBean.order_price", "70.00", "orderBean.order_paytype", "现金支付");
        OrderDetailActivity detail = detail();
        assertTrue(shown(detail, R.id.comment_view));
        ((ViewGroup) detail.findViewById(R.id.ratingBar)).getChildAt(3).performClick();
        ((EditText) detail.findViewById(R.id.comment_content)).setText("准时，车很干净");
        // Child index 3 of the rating bar is tapped, and the server is then expected to hold 4 as
        // send_credit, since children count from zero.
        detail.findViewById(R.id.comment_btn).performClick();
        waitUntil(detail::isFinishing);
        assertEquals("评论成功", toast());
        JsonObject rated = serverOrder(me, id);
        assertEquals("4", rated.get("send_credit").getAsString());
        assertEquals("准时，车很干净", rated.get("send_appraise").getAsString());
    }

    @Test
    public void goToPayment() {
        String me = passenger();
        String id = orderIn(me, "订单结束未付款").get("order_id").getAsString();
        OrderDetailActivity detail = detail();
        detail.findViewById(R.id.pay_btn).performClick();
        // The started intent is only inspected, not opened; the order travels as a serializable
        // extra named order.
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(id, ((Order) pay.getSerializableExtra("order")).getOrder_id());
        // The details screen closes itself as it hands over to payment.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void callServiceLine() {
        String me = passenger();
        order(me, "L01", 1, 35);
        OrderDetailActivity detail = detail();
        detail.findViewById(R.id.headbar_right_btn).performClick();
        // The dial intent is read from the application's shadow rather than the activity's.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0000-55550100", dial.getDataString());
    }

    @Test
    public void buttonsFollowStatusAndUser() {
        String me = passenger();
        orderIn(me, "已接单");
        OrderDetailActivity accepted = detail();
        assertTrue(shown(accepted, R.id.cancle_btn) && !shown(accepted, R.id.pay_btn) && !shown(accepted, R.id.comment_view));
        assertEquals(5, ((ListView) accepted.findViewById(R.id.listView)).getCount());

        // A second passenger with an arrived order supplies the view checked next, where payment
        // is offered and cancelling is not.
        String other = passenger();
        JsonObject ended = orderIn(other, "订单结束未付款");
        OrderDetailActivity passengerView = detail();
        assertTrue(shown(passengerView, R.id.pay_btn) && !shown(passengerView, R.id.cancle_btn));
        // the driver sees no payment for an arrived order
        loginAs(ended.get("order_driver_telephone").getAsString(), "123456");
        // Signs in as that order's driver, with the phone carried in the order, and opens the
        // details again to see them from the driver's side.
        OrderDetailActivity driverView = detail();
        assertTrue(!shown(driverView, R.id.pay_btn));
    }
}
