// Stand-in for the Weibo SDK's request listener (not served): the answer text of an open-API
// request, or the error.
package com.sina.weibo.sdk.net;

public interface RequestListener {

    void onComplete(String response);

    void onWeiboException(com.sina.weibo.sdk.c.c_2 exception);
}
