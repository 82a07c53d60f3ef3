// Stand-in for the Weibo SDK's IWeiboHandler (com.sina.weibo.sdk.api.share, not served): its
// Response handler takes a share answer.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
