// Stand-in for the Weibo SDK's share API interface IWeiboShareAPI (com.sina.weibo.sdk.api.share, not
// served); WeiboShareSDK makes the stand-in's WeiboShareAPIImpl.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface IWeiboShareAPI {

    /** Registers the app with Weibo. */
    boolean registerApp();

    /** Reads a share answer from an Intent the Weibo app sent back and hands it to the handler. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);

    /** Sends a message (text, image, web page) to Weibo. */
    boolean sendRequest(Activity activity, Bundle message);
}
