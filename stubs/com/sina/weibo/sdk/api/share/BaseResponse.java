// Stand-in for the Weibo SDK's share answer BaseResponse (com.sina.weibo.sdk.api.share, not served):
// errCode (0 done, 1 cancelled, 2 failed) and errMsg.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
