// Stand-in for BeeCloud's BCPayResult (cn.beecloud, obfuscated "b.b_2"), which is not served:
// a() result ("SUCCESS", "CANCEL", "FAIL", "UNKNOWN"), b() error code, c() error message,
// d() detail, e() bill id.
package cn.beecloud.b;

import cn.beecloud.a.c_2;

public class b_2 implements c_2 {

    private final String result;
    private final Integer errCode;
    private final String errMsg;
    private final String detailInfo;
    private final String billId;

    public b_2(String result, Integer errCode, String errMsg, String detailInfo, String billId) {
        this.result = result;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.detailInfo = detailInfo;
        this.billId = billId;
    }

    public String a() {
        return result;
    }

    public Integer b() {
        return errCode;
    }

    public String c() {
        return errMsg;
    }

    public String d() {
        return detailInfo;
    }

    public String e() {
        return billId;
    }
}
