// Stand-in for the Weibo SDK's request listener (not served): the answer text of an open-API
// request, or the error.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

    void onComplete(String response);

    void onWeiboException(WeiboException exception);
}
