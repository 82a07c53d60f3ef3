// Stand-in for the Weibo SDK's share API (the IWeiboShareAPI that WeiboShareSDK makes; package
// com.sina.weibo.sdk.api.share, not served). Sharing writes the message to the log (tag "Weibo") instead of opening the Weibo app;
// as with the SDK, the answer would come back in a later Intent, which the stand-in never sends.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

class WeiboShareAPIImpl implements IWeiboShareAPI {

    WeiboShareAPIImpl() {
    }

    @Override
    public boolean registerApp() {
        return true;
    }

    /** The stand-in's Intents hold no share answer. */
    @Override
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        return false;
    }

    @Override
    public boolean sendRequest(Activity activity, Bundle message) {
        Log.i("Weibo", "share to Weibo: " + message);
        return true;
    }
}
