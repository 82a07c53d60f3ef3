/*
 * Shows an order's price, lets the user subtract loyalty points and a coupon from it, and settles
 * the order by cash, WeChat or Alipay. On creation it reads the Order from the launching intent's
 * extras and wires the views to listener objects built around this activity. It also posts a
 * points request, and the reply (what 222) fills integration. getPayableAmount is the one place
 * the charge is computed, and every pay path and the total label use it. Cash settlement posts
 * straight to the server (218), while online settlement (217) sends the payType last recorded by
 * the WeChat or Alipay method.
 */
package com.drasato.cjpc.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.app.callback.OrderResponseHandler;
import com.drasato.cjpc.app.model.Coupon;
import com.drasato.cjpc.app.model.Integration;
import com.drasato.cjpc.app.model.IntegrationDto;
import com.drasato.cjpc.app.model.Order;
import com.drasato.cjpc.app.view.CheckBox;
import com.drasato.cjpc.dialog.PaymentPopup;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.ResponseListener;
import com.drasato.cjpc.common.utils.TimestampUtils;
import com.drasato.cjpc.common.view.widget.edittext.EditTextWithDel;
import com.drasato.cjpc.main.view.HeadBar;
import com.lidroid.xutils.http.RequestParams;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class PaymentActivity extends BaseActivity implements ResponseListener<BaseResponse> {

    static final String TAG = PaymentActivity.class.getSimpleName();

    private HeadBar headBar;

    private TextView orderPriceText;
    TextView totalText;
    private TextView couponText;

    private TextView payNowBtn;
    private TextView payOnlineBtn;

    private Order order;

    private TextView integrationText;
    CheckBox couponCheck;
    CheckBox integrationCheck;
    EditTextWithDel integrationEdit;
    Coupon coupon;
    Integration integration;
    Dialog cashPayDialog = null;

    /**
     * Amounts in yuan that getPayableAmount subtracts from the order price, each only while its
     * checkbox is checked and its source object (integration or coupon) is non-null.
     */
    float integrationDiscount = 0;
    float couponDiscount = 0;

    /**
     * A private final int with a constant initializer is a compile-time constant, which is why it
     * can serve as a case label in onActivityResult.
     */
    private final int couponRequestCode = 1001;

    /**
     * The fields below left package-private can be reached by the listener and handler objects
     * created in this package with a reference to this activity.
     */
    PaymentPopup payTypeSelector;

    protected View.OnClickListener clickListener = new PaymentPopupClickListener(this);

    /**
     * Payment method label sent as order_paytype by payOnline; it starts as the WeChat label and
     * is overwritten by payWithWeChat or payWithAlipay before their pay call.
     */
    String payType = "微信支付";

    private final cn.beecloud.a.a_2 beeCloudCallback = new PaymentPayCallback(this);
    Handler handler = new Handler(new PaymentPluginHandler(this));

    private final HeadBar.onBtnClickListener headBarListener = new PaymentHeadBarListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        bindViews();
        initWeChat();
        requestIntegration();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cn.beecloud.i.a();
        cn.beecloud.i.b();
    }

    private void initWeChat() {
        // A non-null return is treated as an error description and shown in a long toast; null
        // means initialisation went through.
        String errInfo = cn.beecloud.i.a(this, "YOUR_WECHAT_APP_ID");
        if (errInfo != null) {
            Toast.makeText(this, "微信初始化失败：" + errInfo, Toast.LENGTH_LONG).show();
        }
    }

    private void bindViews() {

        // Assumes the intent carries extras, since a missing bundle throws here; a missing order
        // only skips the price labels below.
        order = (Order) getIntent().getExtras().getSerializable("order");

        headBar = (HeadBar) findViewById(R.id.headbar);
        headBar.setRightButnEnable(true);
        headBar.setListener(headBarListener);

        orderPriceText = (TextView) findViewById(R.id.order_price_text);
        totalText = (TextView) findViewById(R.id.total_text);
        couponText = (TextView) findViewById(R.id.coupon_text);

        payNowBtn = (TextView) findViewById(R.id.pay_now_btn);
        payOnlineBtn = (TextView) findViewById(R.id.pay_online_btn);

        couponCheck = (CheckBox) findViewById(R.id.chcBtn1);
        integrationCheck = (CheckBox) findViewById(R.id.chcBtn2);

        couponText.setOnClickListener(new PaymentConfirmClickListener(this));

        // getOrderPrice dereferences order, so both labels are filled only when an order came in.
        if (order != null) {
            orderPriceText.setText(getPriceFormat().format(getOrderPrice()) + " 元");
            totalText.setText(getPriceFormat().format(getPayableAmount()) + " 元");
        }

        integrationEdit = (EditTextWithDel) findViewById(R.id.jf_edittext);
        integrationText = (TextView) findViewById(R.id.jf_text);

        payNowBtn.setOnClickListener(new CashPayClickListener(this));
        payOnlineBtn.setOnClickListener(new PaymentSubmitClickListener(this));

        couponCheck.setOnCheckedChangeListener(new PaymentDiscountCheckListener(this));
        integrationCheck.setOnCheckedChangeListener(new PaymentPointsCheckListener(this));

        integrationEdit.addTextChangedListener(new PaymentPointsTextWatcher(this));
    }

    final void updateIntegrationText(float userInput) {
        integrationText.setText(" 积分,抵扣 " + getPriceFormat().format(userInput) + " 元");
    }

    final float getIntegrationInput() {
        String jf = integrationEdit.getText().toString();

        // Only a run of ASCII digits counts, so "12a", "-5", "1.5" and an empty field all give 0.
        if (!(TextUtils.isEmpty(jf)) && jf.matches("[0-9]+")) {
            return Float.valueOf(jf);
        }
        return 0;
    }

    /**
     * Divides the user's points by user_remark, e.g. 200 over 100 gives 2, and returns 0 when no
     * points data is loaded or the divisor is 0.
     */
    final float getIntegrationRatio() {

        float ratio = 0;
        if (integration != null) {

            float jf = integration.getUser_integral();
            float jfb = integration.getUser_remark();

            if (jfb != 0) {
                ratio = jf / jfb;
            }
        }
        return ratio;

    }

    /**
     * A new formatter on each call; the "0.00" pattern always prints two decimals, so 7.5 becomes
     * "7.50".
     */
    final DecimalFormat getPriceFormat() {
        return new DecimalFormat("0.00");
    }

    /**
     * Subtracts each active discount and clamps at zero: price 30 with points 5 and coupon 10
     * gives 15, while price 30 with discounts 25 and 10 gives 0 rather than -5.
     */
    final float getPayableAmount() {

        float orderPrice = getOrderPrice();
        if (integration != null && integrationCheck.isChecked()) {
            orderPrice -= integrationDiscount;
        }
        if (couponCheck.isChecked() && coupon != null) {
            orderPrice -= couponDiscount;
        }
        return (orderPrice <= 0) ? 0 : orderPrice;
    }

    final float getCouponPrice() {
        // Float.valueOf throws NumberFormatException if coupon_price is non-empty but not numeric.
        return (coupon != null && !TextUtils.isEmpty(coupon.getCoupon_price())) ? Float.valueOf(coupon.getCoupon_price()) : 0;
    }

    /**
     * Uses order_price when order_remark is empty or equals the paid status label; any other
     * non-empty remark switches to order_cust01. An empty chosen value counts as 0, while a
     * non-numeric one throws.
     */
    final float getOrderPrice() {

        String orderPrice = order.getOrder_price();
        String orderState = order.getOrder_remark();

        if (!TextUtils.isEmpty(orderState) && !"已付款".equals(orderState)) {
            orderPrice = order.getOrder_cust01();
        }
        orderPrice = TextUtils.isEmpty(orderPrice) ? "0" : orderPrice;

        return Float.valueOf(orderPrice);
    }

    final void openCouponList() {
        Intent intent = new Intent(this, CouponActivity.class);
        intent.putExtra("isFromPayment", true);
        // The chosen coupon comes back through onActivityResult under this request code.
        startActivityForResult(intent, couponRequestCode);
    }

    final void payWithWeChat() {

        if (order != null) {
            showProgress();
            Map<String, String> optional = new HashMap<String, String>();
            optional.put("deviceType", "android");
            optional.put("payType", "微信支付");

            // Both static checks must pass; otherwise the user is told WeChat is missing or too
            // old, and the spinner shown above is removed.
            if (cn.beecloud.i.d() && cn.beecloud.i.c()) {

                // Recorded before the pay call so that a later payOnline reports this method.
                payType = "微信支付";
                // The charge is sent in hundredths of a yuan: 12.5 becomes 1250, with Math.round
                // taking the float product to the nearest whole unit.
                int amount = Math.round(getPayableAmount() * 100);

                cn.beecloud.i
                        .a(this)
                        .a("城际拼车",
                                amount,
                                TimestampUtils.timestamp(), optional, beeCloudCallback);
            } else {
                Toast.makeText(this, "您尚未安装微信或者安装的微信版本不支持", Toast.LENGTH_LONG).show();
                hideProgress();
            }
        }
    }

    final void payWithAlipay() {

        showProgress();

        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("payType", "支付宝支付");
        parameters.put("consumptioncode", "consumptionCode");
        parameters.put("money", "2");
        parameters.put("deviceType", "ios");

        // Recorded before the pay call so that a later payOnline reports the Alipay label.
        payType = "支付宝支付";

        int amount = Math.round(getPayableAmount() * 100);
        // 开始付款
        cn.beecloud.i
                .a(this)
                .b("城际拼车", amount,
                        TimestampUtils.timestamp(), parameters, beeCloudCallback);
    }

    /**
     * Posts the user id to fetch points, and the reply arrives in onResponseSuccess as what 222;
     * no spinner is shown here, though that branch still calls hideProgress.
     */
    private void requestIntegration() {
        OrderResponseHandler handler = new OrderResponseHandler();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderBean.order_user_id", LLXApplication.getInstance().userBean.respObject.getUser_id());
        handler.postRequest(ApiUrls.USER_INTEGRAL_URL, params, 222, this, this);
    }

    /**
     * Settles the order as cash at the current payable amount. The points and coupon fields are
     * added only for discounts that are both checked and loaded, matching what getPayableAmount
     * subtracted.
     */
    final void payCash() {

        if (order != null) {
            showProgress();

            OrderResponseHandler handler = new OrderResponseHandler();
            RequestParams params = new RequestParams();
            params.addBodyParameter("orderBean.order_user_id", LLXApplication.getInstance().userBean.respObject.getUser_id());
            params.addBodyParameter("orderBean.order_driver_id", order.getOrder_driver_id());
            params.addBodyParameter("orderBean.order_id", order.getOrder_id());
            params.addBodyParameter("orderBean.order_price", getPriceFormat().format(getPayableAmount()));
            params.addBodyParameter("orderBean.order_paytype", "现金支付");
            // The document id is the current epoch milliseconds as a string.
            params.addBodyParameter("orderBean.order_pay_document_id", System.currentTimeMillis() + "");

            if (integration != null && integrationCheck.isChecked()) {
                // getIntegrationInput returns a float, so 50 typed points are sent as "50.0".
                params.addBodyParameter("orderBean.order_cust02", getIntegrationInput() + "");
            }
            if (coupon != null && couponCheck.isChecked()) {
                params.addBodyParameter("orderBean.order_cust03", coupon.getCoupon_id());
            }

            handler.postRequest(ApiUrls.USE_COUPON_URL, params, 218, this, this);
        }
    }

    /**
     * Same request body as payCash, except that order_paytype comes from payType and the reply is
     * routed as what 217.
     */
    final void payOnline() {

        if (order != null) {
            showProgress();

            OrderResponseHandler handler = new OrderResponseHandler();
            RequestParams params = new RequestParams();
            params.addBodyParameter("orderBean.order_user_id", LLXApplication.getInstance().userBean.respObject.getUser_id());
            params.addBodyParameter("orderBean.order_driver_id", order.getOrder_driver_id());
            params.addBodyParameter("orderBean.order_id", order.getOrder_id());
            params.addBodyParameter("orderBean.order_price", getPriceFormat().format(getPayableAmount()));
            params.addBodyParameter("orderBean.order_paytype", payType);
            params.addBodyParameter("orderBean.order_pay_document_id", System.currentTimeMillis() + "");

            if (integration != null && integrationCheck.isChecked()) {
                params.addBodyParameter("orderBean.order_cust02", getIntegrationInput() + "");
            }
            if (coupon != null && couponCheck.isChecked()) {
                params.addBodyParameter("orderBean.order_cust03", coupon.getCoupon_id());
            }

            handler.postRequest(ApiUrls.PAY_ORDER_URL, params, 217, this, this);
        }
    }

    protected void initPayTypeSelector() {
        // The popup is anchored on the root view and routes its clicks to clickListener.
        payTypeSelector = new PaymentPopup(this, findViewById(R.id.root_view), clickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case couponRequestCode:
                    if (data.getExtras() != null) {

                        // This local shadows the coupon field, and the field changes only in the
                        // else branch below.
                        Coupon coupon = (Coupon) data.getExtras().getSerializable("coupon");
                        if (coupon != null) {

                            // Compares the raw points typed in with the order price: with price
                            // 20, points checked and 25 typed, the new coupon is dropped and its
                            // box unchecked; with 15 typed, the coupon is applied.
                            float totalPrice = getOrderPrice();
                            float jf = getIntegrationInput();

                            // 积分已抵扣全部订单金额时不再使用优惠券
                            if (integrationCheck.isChecked() && totalPrice <= jf) {
                                couponCheck.setChecked(false);
                            } else {
                                this.coupon = coupon;
                                this.couponDiscount = getCouponPrice();
                                couponCheck.setChecked(true);
                                couponCheck.setText("优惠券抵扣 " + getPriceFormat().format(this.couponDiscount));
                                // The total label is refreshed here because getPayableAmount now
                                // subtracts the new couponDiscount.
                                totalText.setText(getPriceFormat().format(getPayableAmount()) + " 元");
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResponseFailure(int what, String message) {
        super.onResponseFailure(what, message);
        // Every failure, including one for the points request, removes the spinner.
        hideProgress();
    }

    @Override
    public void onResponseSuccess(int what, BaseResponse response, String message) {
        super.onResponseSuccess(what, response, message);
        try {
            // Request codes: 222 is the points lookup, 217 online payment and 218 cash payment.
            switch (what) {
                case 222:
                    hideProgress();
                    if (response != null) {
                        if (response.result) {

                            // The cast assumes the points reply is an IntegrationDto, and a
                            // mismatch is caught below. A null respObject leaves any earlier
                            // integration in place.
                            IntegrationDto integrationDto = (IntegrationDto) response;
                            if (integrationDto.respObject != null) {
                                integration = integrationDto.respObject;
                            }
                        } else {
                            Toast.makeText(this, response.errorMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case 217:
                    hideProgress();
                    if (response != null) {
                        if (response.result) {
                            Toast.makeText(this, "在线支付成功", Toast.LENGTH_LONG).show();
                            // Success closes the payment screen, while a failed reply keeps it
                            // open for another try.
                            finish();
                        } else {
                            Toast.makeText(this, response.errorMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case 218:
                    hideProgress();
                    if (response != null) {
                        if (response.result) {
                            Toast.makeText(this, "现金支付成功", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(this, response.errorMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception while handling a reply is logged and the spinner removed, so the
            // screen is not left blocked.
            hlog.error(TAG, e);
            hideProgress();
        }
    }
}
