/*
 * Checks the pages a signed-in user reaches from the home screen's car-pooling entries, with
 * orders, payments and ratings set up on the server first. List pages are awaited until their
 * adapter count reaches two more than the expected rows. Rows are read through fresh adapter
 * views. Messages open as web pages, and their loaded HTML is inspected through the WebView
 * shadow.
 */
package com.drasato.cjpc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.app.activity.CommentListActivity;
import com.drasato.cjpc.app.activity.IntegrationActivity;
import com.drasato.cjpc.app.activity.MessageListActivity;
import com.drasato.cjpc.app.activity.OrderListActivity;
import com.drasato.cjpc.app.activity.UserGuidActivity;
import com.drasato.cjpc.app.activity.WebViewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

/** A passenger's pages: my orders, comments, points, messages and their pages, the guide. */
public class MyPagesTest extends CarTestBase {

    /**
     * Text of one view inside a data row, read from a fresh view of that row.
     */
    private static String rowText(ListView list, int row, int id) {
        return ((TextView) row(list, row).findViewById(id)).getText().toString();
    }

    @Test
    public void myOrders() {
        passenger();
        fromHome(ORDERS, OrderListActivity.class);
        // A new passenger has no orders, so the list page only shows a toast.
        waitToast("您还没有订单信息");
        String me = passenger();
        order(me, "L01", 2, 35);
        OrderListActivity orders = fromHome(ORDERS, OrderListActivity.class);
        ListView list = orders.findViewById(R.id.lv_content);
        // One order plus the two extra adapter rows gives 3.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("合肥,合肥南站", rowText(list, 0, R.id.start_address));
        // A new order starts in the dispatched state.
        assertEquals("已派单", rowText(list, 0, R.id.order_status));
        orders.findViewById(R.id.headbar_left_btn).performClick();
        assertTrue(orders.isFinishing());
    }

    @Test
    public void myComments() {
        String me = passenger();
        JsonObject order = orderIn(me, "订单结束未付款");
        String id = order.get("order_id").getAsString();
        // The order is paid in cash for the full 70.00 and then rated with a comment, both through
        // the server, before the driver looks.
        call("orderInterfaceAction!payForOrder.do", "orderBean.order_id", id, "orderBean.order_driver_id",
                order.get("order_driver_id").getAsString(), "orderBean.order_price", "70.00", "orderBean.order_paytype", "现金支付");
        call("orderInterfaceAction!appraiseOrder.do", "appraiseBean.order_id", id, "appraiseBean.user_id", me,
                "appraiseBean.send_appraise", "很好", "appraiseBean.send_credit", "4");
        // The comments list belongs to the driver who signed in last, WANG.
        driver(WANG);
        CommentListActivity comments = fromHome(R.id.car_entry_comments, CommentListActivity.class);
        ListView list = comments.findViewById(R.id.lv_content);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("合肥-六安", rowText(list, 0, R.id.line_name));
        assertTrue(rowText(list, 0, R.id.content).endsWith("  评论了你:很好"));
        comments.findViewById(R.id.headbar_left_btn).performClick();
        assertTrue(comments.isFinishing());
    }

    @Test
    public void myPoints() {
        passenger();
        IntegrationActivity points = fromHome(R.id.car_entry_points, IntegrationActivity.class);
        // A new passenger starts with 100.0 points.
        waitUntil(() -> text(points, R.id.tv_name).equals("你当前的积分： 100.0"));
    }

    @Test
    public void messagesOpenAsPages() {
        String me = passenger();
        // Accepting the order produces the order message the list shows first.
        orderIn(me, "已接单");
        MessageListActivity messages = fromHome(R.id.car_entry_messages, MessageListActivity.class);
        ListView list = messages.findViewById(R.id.lv_content);
        waitUntil(() -> list.getAdapter().getCount() == 5);
        assertEquals("司机已接单", rowText(list, 0, R.id.name));
        assertEquals("订单消息", rowText(list, 0, R.id.content));
        tapRow(list, 0);
        WebViewActivity page = follow(messages, WebViewActivity.class);
        assertEquals("司机已接单", text(page, R.id.headbar_title));
        // The page is loaded as data, so the driver's name is looked for in that HTML.
        String html = shadowOf((android.webkit.WebView) page.findViewById(R.id.web_content)).getLastLoadData().data;
        assertTrue(html, html.contains("王师傅"));
    }

    @Test
    public void guide() {
        passenger();
        UserGuidActivity guide = fromHome(R.id.car_entry_guide, UserGuidActivity.class);
        android.webkit.WebView web = guide.findViewById(R.id.web_content);
        // The guide's HTML is loaded asynchronously, so the test waits until something has been
        // loaded.
        waitUntil(() -> shadowOf(web).getLastLoadData() != null);
        assertTrue(shadowOf(web).getLastLoadData().data.startsWith("<h3>拼车指南</h3>"));
    }
}
