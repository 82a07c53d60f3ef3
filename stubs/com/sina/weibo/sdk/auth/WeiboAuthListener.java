// Stand-in for the Weibo SDK's sign-in listener WeiboAuthListener (com.sina.weibo.sdk.auth, not
// served): onComplete(Bundle) on success, onCancel() on cancel, onWeiboException(...) on error.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    void onCancel();

    void onComplete(Bundle values);

    void onWeiboException(WeiboException exception);
}
