/*
 * Covers the payment screen for a 70.00 order that has ended unpaid. payment() creates that order,
 * passes through its details with OrderDetailTest.detail(), and waits until the points box can be
 * checked before returning. It also sets the fields me and orderId, which state() and the
 * assertions read, so it must run first in each test. payCash and payOnline each drive one payment
 * path and wait for its outcome. The tests then compare the total shown, the toasts and, on the
 * server, the order's remark, price, coupons and points.
 */
package com.drasato.cjpc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.app.activity.CouponActivity;
import com.drasato.cjpc.app.activity.OrderDetailActivity;
import com.drasato.cjpc.app.activity.PaymentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Paying an arrived order in cash or online, with a coupon and points. */
public class PaymentTest extends CarTestBase {

    /**
     * Set by payment(); both are null until it has run.
     */
    private String me;
    private String orderId;

    /** A passenger's arrived order of 70 元, from my orders through its details to the payment screen. */
    private PaymentActivity payment() {
        me = passenger();
        orderId = orderIn(me, "订单结束未付款").get("order_id").getAsString();
        OrderDetailActivity detail = OrderDetailTest.detail();
        detail.findViewById(R.id.pay_btn).performClick();
        PaymentActivity payment = follow(detail, PaymentActivity.class);
        CheckBox points = payment.findViewById(R.id.chcBtn2);
        // the points box stays off until the points have come from the server
        waitUntil(() -> {
            points.setChecked(true);
            boolean loaded = points.isChecked();
            points.setChecked(false);
            return loaded;
        });
        // Nothing is deducted yet, so the total equals the order's price.
        assertEquals("70.00 元", text(payment, R.id.total_text));
        return payment;
    }

    private String state() {
        return serverOrder(me, orderId).get("order_remark").getAsString();
    }

    private static void payCash(PaymentActivity payment) {
        payment.findViewById(R.id.pay_now_btn).performClick();
        // Cash payment asks for confirmation before anything is sent.
        tapDialog("确定");
        waitUntil(payment::isFinishing);
        assertEquals("现金支付成功", toast());
    }

    private static void payOnline(PaymentActivity payment, String expectedToast) {
        payment.findViewById(R.id.pay_online_btn).performClick();
        // The online button opens a popup of choices, and its item_popupwindows_camera entry
        // starts the online payment.
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        choice.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        // Matches by prefix, so a longer message that starts with the expected text also counts.
        // While no toast exists the wait goes on.
        waitUntil(() -> toast() != null && toast().startsWith(expectedToast));
    }

    @Test
    public void payInCash() {
        PaymentActivity payment = payment();
        payCash(payment);
        // Cash moves the order to waiting for the driver's confirmation, not straight to paid.
        assertEquals("等待司机确认", state());
    }

    @Test
    public void payOnlineIsUnpaidUnlessTheChannelSaysSo() {
        PaymentActivity payment = payment();
        payOnline(payment, "支付失败");
        // A failed online attempt leaves the order's remark unchanged.
        assertEquals("订单结束未付款", state());
        cn.beecloud.i.answerWith("SUCCESS");
        // The second attempt, on the same screen, succeeds, closes the screen and marks the order
        // paid.
        payOnline(payment, "在线支付成功");
        assertTrue(payment.isFinishing());
        assertEquals("已付款", state());
    }

    @Test
    public void couponFromList() {
        PaymentActivity payment = payment();
        payment.findViewById(R.id.coupon_text).performClick();
        CouponActivity coupons = follow(payment, CouponActivity.class);
        ListView list = coupons.findViewById(R.id.lv_content);
        // Four coupons are expected. Picking row 0, the 5 元 coupon, checks chcBtn1 on return and
        // brings 70.00 down to 65.00.
        waitUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals("新用户专享券", ((TextView) row(list, 0).findViewById(R.id.name)).getText().toString());
        assertEquals("5元", ((TextView) row(list, 0).findViewById(R.id.content)).getText().toString());
        tapRow(list, 0);
        back(payment, coupons);
        assertTrue(((CheckBox) payment.findViewById(R.id.chcBtn1)).isChecked());
        assertEquals("65.00 元", text(payment, R.id.total_text));
        payCash(payment);
        // The server keeps the discounted price, and the coupon query then returns one entry for
        // the user.
        assertEquals("65.00", serverOrder(me, orderId).get("order_price").getAsString());
        assertEquals(1, call("orderInterfaceAction!payForCheckCoupon.do", "orderBean.order_user_id", me)
                .getAsJsonArray("respObject").size());
    }

    @Test
    public void pointsTakeOffYuan() {
        PaymentActivity payment = payment();
        ((CheckBox) payment.findViewById(R.id.chcBtn2)).setChecked(true);
        ((EditText) payment.findViewById(R.id.jf_edittext)).setText("5");
        // The 5 entered is read as yuan: the label shows 5.00 and the total drops from 70.00 to
        // 65.00.
        assertEquals(" 积分,抵扣 5.00 元", text(payment, R.id.jf_text));
        assertEquals("65.00 元", text(payment, R.id.total_text));
        payCash(payment);
        // 10 points make one yuan: 100 new-user points less 50
        assertEquals("50", call("orderInterfaceAction!getUserIntegral.do", "orderBean.order_user_id", me)
                .getAsJsonObject("respObject").get("user_integral").getAsString());
    }

    @Test
    public void discountRules() {
        PaymentActivity payment = payment();
        ((CheckBox) payment.findViewById(R.id.chcBtn2)).setChecked(true);
        ((EditText) payment.findViewById(R.id.jf_edittext)).setText("11");
        // Asking for 11 yuan is refused before any dialog appears. At 10 points to the yuan, the
        // new user's 100 points cover 10 yuan at most.
        payment.findViewById(R.id.pay_now_btn).performClick();
        assertEquals("积分不足，请重新填写积分！", toast());
        ((EditText) payment.findViewById(R.id.jf_edittext)).setText("0");
        // Entering 0 removes the deduction and restores the full 70.00.
        assertEquals("70.00 元", text(payment, R.id.total_text));
        ((CheckBox) payment.findViewById(R.id.chcBtn2)).setChecked(false);
        ((EditText) payment.findViewById(R.id.jf_edittext)).setText("");

        // the 10 元 coupon needs an order of 100 元: the server refuses it for 70 元
        payment.findViewById(R.id.coupon_text).performClick();
        CouponActivity coupons = follow(payment, CouponActivity.class);
        ListView list = coupons.findViewById(R.id.lv_content);
        waitUntil(() -> list.getAdapter().getCount() == 4);
        // Row 1 is the 10 元 coupon. The screen itself lowers the total to 60.00, and the refusal
        // arrives only once payment is confirmed.
        tapRow(list, 1);
        back(payment, coupons);
        assertEquals("60.00 元", text(payment, R.id.total_text));
        payment.findViewById(R.id.pay_now_btn).performClick();
        tapDialog("确定");
        waitToast("订单金额未达到优惠券使用条件");
        // The refused payment leaves the order unpaid.
        assertEquals("订单结束未付款", state());
    }
}
