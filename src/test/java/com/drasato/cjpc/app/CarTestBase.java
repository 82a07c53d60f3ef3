/*
 * Builds the shared helpers of the car-pooling tests on top of AppTestBase. It signs in fresh
 * passengers and known drivers, creates and advances orders by posting to the server's order
 * endpoints, and walks Android screens the way the app starts them. Orders on the server are
 * cleared before every test, while registered users persist. Screen helpers work in pairs: follow
 * opens the screen an activity last started without consuming that request, and back consumes it
 * when handing the finished screen's result back. Each helper then idles the main looper so the
 * screens react before the next assertion.
 */
package com.drasato.cjpc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drasato.cjpc.AppTestBase;
import com.drasato.cjpc.R;
import com.drasato.cjpc.main.activity.MainActivity2;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import server.OrderEndpoints;

/** Helpers of the car-pooling tests: users, orders made through the server, screens followed. */
public abstract class CarTestBase extends AppTestBase {

    /** 王师傅 (lines 合肥—六安), 李师傅 (合肥—六安/淮南), both standing in 合肥 (data/drivers.json). */
    static final String WANG = "13900000001", LI = "13900000002";
    /**
     * Static counter giving each passenger a new phone: 1370000 followed by 1000, then one higher
     * per call within the JVM.
     */
    private static int phones = 1000;

    @Before
    public void clearOrders() {
        // Orders left by earlier tests would otherwise appear in lists and change the counts the
        // tests wait for.
        OrderEndpoints.clearOrders(server);
    }

    /** Signs a new passenger in; the user id. */
    static String passenger() {
        return loginAs("1370000" + (phones++), "123456");
    }

    /** Signs a driver of data/drivers.json in; the user id. */
    static String driver(String phone) {
        return loginAs(phone, "123456");
    }

    /** A passenger's order on a line, two hours ahead, priced by the line; the answer's order. */
    static JsonObject order(String userId, String lineId, int count, int perPerson) {
        // 7200000 ms puts the start two hours after now, formatted to the minute.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(System.currentTimeMillis() + 7200000));
        // The price sent is count times perPerson, e.g. 2 x 35 = 70. The answer's respObject holds
        // the order, including the driver the server gave it to.
        return call("orderInterfaceAction!doRequestOrder.do", "orderBean.order_line_id", lineId,
                "orderBean.order_start_address", "合肥,合肥南站", "orderBean.order_end_address", "六安,六安火车站",
                "orderBean.order_type", "0", "orderBean.order_user_id", userId, "orderBean.order_start_time", time,
                "orderBean.order_user_telephone", "13800001111", "orderBean.order_cust04", String.valueOf(count),
                "orderBean.order_cust01", String.valueOf(count * perPerson)).getAsJsonObject("respObject");
    }

    /** Takes an order of 合肥—六安 (35 元 a person) through the driver's steps up to the given state. */
    static JsonObject orderIn(String userId, String state) {
        JsonObject order = order(userId, "L01", 2, 35);
        String id = order.get("order_id").getAsString(), driver = order.get("order_driver_id").getAsString();
        // Pairs of the state a step reaches and the endpoint that reaches it, in the order a
        // driver takes them.
        String[] steps = {"已接单", "orderInterfaceAction!recSendOrder.do", "已上车", "orderInterfaceAction!comfirmGetPassenger.do",
                "已发车", "orderInterfaceAction!sendOffOrder.do", "订单结束未付款", "orderInterfaceAction!finishOrder.do"};
        // Stops as soon as the order's remark equals the wanted state, so asking for 已上车 runs only
        // the accept and boarding steps. A state not in the table runs all four.
        for (int i = 0; i < steps.length && !state.equals(order.get("order_remark").getAsString()); i += 2) {
            call(steps[i + 1], "orderBean.order_driver_id", driver, "orderBean.order_id", id, "isRec", "1",
                    "orderBean.order_user_id", userId, "orderBean.order_car_id", order.get("order_car_id").getAsString());
            // The remark is updated locally from the table rather than read back from the server.
            order.addProperty("order_remark", steps[i]);
        }
        return order;
    }

    /** Posts to the stand-in server and checks it succeeded; the answer. */
    static JsonObject call(String path, String... nameValues) {
        JsonObject answer = JsonParser.parseString(post(path, nameValues)).getAsJsonObject();
        // Fails the test with the whole answer when the server reports result false.
        assertTrue(answer.toString(), answer.get("result").getAsBoolean());
        return answer;
    }

    /** The order as the server has it now (seen through the passenger's order list). */
    static JsonObject serverOrder(String userId, String orderId) {
        // Looks the order up in the passenger's full list, so it finds only orders of that user.
        for (Object o : call("orderInterfaceAction!toGetUserAllOrders.do", "orderBean.order_user_id", userId)
                .getAsJsonArray("respObject")) {
            JsonObject order = (JsonObject) o;
            if (order.get("order_id").getAsString().equals(orderId)) {
                return order;
            }
        }
        throw new AssertionError("no order " + orderId);
    }

    /** The home screen, with one of its car-pooling entries tapped: the screen it opens. */
    static <T extends Activity> T fromHome(int entry, Class<T> screen) {
        // A new home screen each time, so its entries reflect the user signed in last.
        MainActivity2 home = Robolectric.setupActivity(MainActivity2.class);
        home.findViewById(entry).performClick();
        return follow(home, screen);
    }

    /** The screen the activity opened last, started as Android would. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Peeks without consuming, so back can still pair the result with this same request.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertNotNull("nothing opened", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The new screen is built from the very intent the app started, extras included.
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        waitUntil(() -> true);
        return opened;
    }

    /** Hands the result of a finished screen back to the one that opened it. */
    static void back(Activity from, Activity finished) {
        // The finished screen must have called finish before its result is handed back.
        assertTrue(finished.isFinishing());
        Intent request = shadowOf(from).getNextStartedActivity();
        shadowOf(from).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        waitUntil(() -> true);
    }

    /** Taps row i of a list (after the header rows). */
    static void tapRow(ListView list, int i) {
        // Header rows are skipped, so i = 0 is the first data row.
        int position = i + list.getHeaderViewsCount();
        // A fresh row view from the adapter is passed as the clicked view, with the position also
        // used as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        waitUntil(() -> true);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for this toast (among those shown); failing, tells the last one shown. */
    static void waitToast(String text) {
        try {
            // showedToast looks through every toast shown, not just the latest, so a later toast
            // does not hide the expected one.
            waitUntil(() -> ShadowToast.showedToast(text));
        } catch (AssertionError e) {
            // The timeout is reported with the text of the last toast instead.
            throw new AssertionError("expected toast " + text + " but was " + toast());
        }
    }

    /** Taps the button with this text in the dialog shown last. */
    static void tapDialog(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Searches the dialog's whole view tree for a text view with exactly this label.
        View button = find(dialog.getWindow().getDecorView(), label);
        assertNotNull(label, button);
        button.performClick();
        waitUntil(() -> true);
    }

    static View find(View view, String label) {
        // Depth-first: the first matching text view in child order is returned, or null when none
        // matches.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of row i of a list (after the header rows), as the adapter makes it. */
    static View row(ListView list, int i) {
        // Each call makes a new view from the adapter's current data, so reading it after a reload
        // sees the new state.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    static final int ORDERS = R.id.car_entry_orders;
}
