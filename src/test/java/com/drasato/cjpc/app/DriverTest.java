/*
 * Exercises the driver's side of an order. An order is created and advanced on the server for a
 * new passenger, then the driver WANG signs in. The test taps buttons on the first row of his
 * passenger board, confirms each dialog, and checks both the toast and the state the server now
 * records. Each test keeps the passenger and order ids in fields so state can look the order up
 * afterwards. Calls to the passenger and the service number, the driver's order list, and changing
 * his departure line are covered too.
 */
package com.drasato.cjpc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.app.activity.CarLineActivity;
import com.drasato.cjpc.app.activity.OrderListActivity;
import com.drasato.cjpc.app.activity.PassengersActivity;
import com.drasato.cjpc.app.activity.UpdateAddressActivity;
import com.drasato.cjpc.main.activity.MainActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The driver's board and its steps, his orders, his departure place. */
public class DriverTest extends CarTestBase {

    /**
     * Set by orderForWang; state needs both ids to find the order in the passenger's list.
     */
    private String passengerId;
    private String orderId;

    /** A passenger's order of 合肥—六安 in the given state (given to 王师傅), and 王师傅 signed in. */
    private void orderForWang(String state) {
        // orderIn leaves the order with the driver the server gave it to, WANG for this line.
        passengerId = passenger();
        orderId = orderIn(passengerId, state).get("order_id").getAsString();
        driver(WANG);
    }

    private static PassengersActivity board(int rows) {
        PassengersActivity board = fromHome(R.id.car_entry_passengers, PassengersActivity.class);
        ListView list = board.findViewById(R.id.lv_content);
        // The adapter counts two rows more than there are orders, so one order means a count of 3.
        waitUntil(() -> list.getAdapter().getCount() == rows + 2);
        return board;
    }

    private static View button(PassengersActivity board, int id) {
        // Buttons are read from a fresh view of row 0, so they reflect the list as last loaded.
        return row((ListView) board.findViewById(R.id.lv_content), 0).findViewById(id);
    }

    /** Taps a row button, confirms the dialog and waits for the toast and the reloaded list. */
    private static void step(PassengersActivity board, int id, String done) {
        button(board, id).performClick();
        tapDialog("确定");
        waitToast(done);
        // An extra looper pump so the list reloaded after the toast is in place.
        waitUntil(() -> true);
    }

    private String state() {
        return serverOrder(passengerId, orderId).get("order_remark").getAsString();
    }

    @Test
    public void boardListsOrdersForDriversOnly() {
        passenger();
        MainActivity2 home = Robolectric.setupActivity(MainActivity2.class);
        // A passenger's home screen hides the board entry.
        assertEquals(View.GONE, home.findViewById(R.id.car_entry_passengers).getVisibility());
        orderForWang("已派单");
        PassengersActivity board = board(1);
        View row = row((ListView) board.findViewById(R.id.lv_content), 0);
        assertTrue(((TextView) row.findViewById(R.id.order_time)).getText().toString().endsWith("(13800001111)"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.accept_btn).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.refuse_btn).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.on_car_btn).getVisibility());
        // Dispatch stays disabled while the only order has not reached boarding.
        assertFalse(board.findViewById(R.id.headbar_right_btn).isEnabled());
    }

    @Test
    public void acceptOrRefuse() {
        orderForWang("已派单");
        PassengersActivity board = board(1);
        step(board, R.id.refuse_btn, "拒绝成功");
        // Refusing passes the order to the line's other driver, LI.
        assertEquals("李师傅", serverOrder(passengerId, orderId).get("order_driver_name").getAsString());
        // A second order is needed for WANG, since the first one has left him.
        orderForWang("已派单");
        board = board(1);
        step(board, R.id.accept_btn, "接单成功");
        assertEquals("已接单", state());
        PassengersActivity accepted = board;
        // After acceptance the reloaded row shows the boarding button.
        waitUntil(() -> button(accepted, R.id.on_car_btn).getVisibility() == View.VISIBLE);
    }

    @Test
    public void passengerBoarded() {
        orderForWang("已接单");
        PassengersActivity board = board(1);
        step(board, R.id.on_car_btn, "确认上车成功");
        assertEquals("已上车", state());
        // Once the passenger has boarded, the dispatch button becomes enabled.
        waitUntil(board.findViewById(R.id.headbar_right_btn)::isEnabled);
    }

    @Test
    public void dispatchTheCar() {
        orderForWang("已上车");
        PassengersActivity board = board(1);
        board.findViewById(R.id.headbar_right_btn).performClick();
        // The dispatch dialog asks the driver to confirm that all passengers are aboard.
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您确认已接到所有的乘客吗？确认请发车") != null);
        tapDialog("确定");
        waitToast("发车成功");
        assertEquals("已发车", state());
    }

    @Test
    public void confirmArrival() {
        orderForWang("已发车");
        PassengersActivity board = board(1);
        step(board, R.id.arrived_btn, "确认到达成功");
        assertEquals("订单结束未付款", state());
    }

    @Test
    public void confirmCashReceived() {
        orderForWang("订单结束未付款");
        PassengersActivity board = board(1);
        button(board, R.id.comfire_pay_btn).performClick();
        // The amount is the order's 2 x 35 = 70 yuan.
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您确认已收到该乘客70.00  元 吗？") != null);
        tapDialog("确定");
        waitToast("确认收款成功");
        assertEquals("已付款", state());
    }

    @Test
    public void callPassengerAndService() {
        orderForWang("已接单");
        PassengersActivity board = board(1);
        button(board, R.id.order_time).performClick();
        // Tapping the row's time text dials the passenger's contact phone.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:13800001111", dial.getDataString());
        button(board, R.id.call_company_btn).performClick();
        assertEquals("tel:0000-55550100", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void driversOrders() {
        orderForWang("已发车");
        OrderListActivity orders = fromHome(ORDERS, OrderListActivity.class);
        ListView list = orders.findViewById(R.id.lv_content);
        // One order plus the two extra adapter rows.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("已发车", ((TextView) row(list, 0).findViewById(R.id.order_status)).getText().toString());
    }

    @Test
    public void setDepartureAddress() {
        driver(WANG);
        UpdateAddressActivity address = fromHome(R.id.car_entry_address, UpdateAddressActivity.class);
        address.findViewById(R.id.start_content_text).performClick();
        CarLineActivity starts = follow(address, CarLineActivity.class);
        ListView list = starts.findViewById(R.id.listView);
        waitUntil(() -> list.getCount() == 4);
        // Row 1 of the start list is 六安.
        tapRow(list, 1);
        back(address, starts);
        assertEquals("六安", text(address, R.id.start_content_text));
        address.findViewById(R.id.headbar_right_btn).performClick();
        waitToast("更新出发地址成功");
        // orders from 六安 now come to him
        assertEquals("王师傅", order(passenger(), "L04", 1, 35).get("order_driver_name").getAsString());
    }
}
