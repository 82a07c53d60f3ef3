// Stand-in for the Weibo SDK's share-API factory WeiboShareSDK (com.sina.weibo.sdk.api.share, not
// served).
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {

    /**
     * Ignores appKey, which the SDK's API keeps for registering the app.
     */
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new WeiboShareAPIImpl();
    }
}
