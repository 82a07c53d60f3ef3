// Stand-in for BeeCloud's BCPay (cn.beecloud, obfuscated "i"), which is not served. No money moves
// here: a request with valid arguments is answered "FAIL" (PAY_STANDIN: no payment channel on this
// device), so an order is never paid this way, unless a test's own call to answerWith(...) chose
// the next answer. Answers come on a background thread, as from the SDK.
//   static a(Context, appId): initWechatPay, null when done; d() WeChat installed, c() WeChat pay
//   supported; a(Context): the instance; a(..)/b(..): WeChat/Alipay payment (title, cents, bill
//   number, optional fields, callback); a() and b(): release the instance and the WeChat link.
package cn.beecloud;

import android.content.Context;

import java.util.Map;

import cn.beecloud.a.a_2;
import cn.beecloud.b.b_2;

public class i {

    private static i instance;
    private static String wechatAppId;
    private static String nextAnswer;

    private i() {
    }

    /** For tests: the answer ("SUCCESS", "CANCEL", "FAIL", "UNKNOWN") of the next valid request only. */
    public static synchronized void answerWith(String result) {
        nextAnswer = result;
    }

    public static synchronized String a(Context context, String appId) {
        if (appId == null || appId.length() == 0) {
            return "wechat app id is empty";
        }
        wechatAppId = appId;
        return null;
    }

    public static synchronized boolean d() {
        // True whenever an app id was set, whatever the device; the SDK's check looks at whether
        // WeChat is installed.
        return wechatAppId != null;
    }

    public static synchronized boolean c() {
        return wechatAppId != null;
    }

    public static synchronized i a(Context context) {
        if (instance == null) {
            instance = new i();
        }
        return instance;
    }

    public static synchronized void a() {
        instance = null;
    }

    public static synchronized void b() {
        wechatAppId = null;
    }

    /** WeChat payment. */
    public void a(String title, int cents, String billNum, Map<String, String> optional, a_2 callback) {
        // The optional map is dropped here; the SDK sends it with the bill.
        pay("WX_APP", title, cents, billNum, callback);
    }

    /** Alipay payment. */
    public void b(String title, int cents, String billNum, Map<String, String> optional, a_2 callback) {
        pay("ALI_APP", title, cents, billNum, callback);
    }

    private void pay(String channel, String title, int cents, String billNum, final a_2 callback) {
        final b_2 result;
        if (title == null || title.length() == 0 || billNum == null || billNum.length() == 0 || cents <= 0) {
            result = new b_2("FAIL", -1, "PARAM_INVALID", "title, bill number and a positive amount are needed", null);
        } else {
            String answer;
            synchronized (i.class) {
                answer = nextAnswer;
                nextAnswer = null;
            }
            if (answer == null || "FAIL".equals(answer)) {
                result = new b_2("FAIL", -2, "PAY_STANDIN", channel + " 没有可用的支付渠道（替代实现，未付款）", null);
            } else {
                result = new b_2(answer, 0, "", "", "SUCCESS".equals(answer) ? channel + "-" + billNum : null);
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.a(result);
            }
        }, "beecloud-standin").start();
    }
}
