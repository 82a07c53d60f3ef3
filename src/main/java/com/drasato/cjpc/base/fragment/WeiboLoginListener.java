package com.drasato.cjpc.base.fragment;

import android.os.Bundle;
import android.widget.Toast;

import com.drasato.cjpc.R;
import com.drasato.cjpc.share.sina.AccessTokenStore;
import com.drasato.cjpc.share.sina.WeiboUserInfoApi;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Handles the Weibo authorization result. A valid token is stored with AccessTokenStore, and the
 * user's profile is then requested by uid, with the answer going to the fragment's
 * weiboRequestListener. A cancel or an SDK exception is shown as a toast.
 */
public class WeiboLoginListener implements WeiboAuthListener {
    final BaseLoginFragment fragment;

    WeiboLoginListener(BaseLoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    public void onCancel() {
        Toast.makeText(fragment.getActivity(), R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_SHORT).show();
    }

    public void onComplete(Bundle values) {
        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
        // A missing or invalid token ends here with no toast and no request.
        if ((accessToken != null) && (accessToken.isSessionValid())) {
            AccessTokenStore.save(fragment.getActivity(), accessToken);
            // The token gives the uid as a string; it is parsed to a long for the profile request.
            long uid = Long.parseLong(accessToken.getUid());
            new WeiboUserInfoApi(fragment.getActivity(), "YOUR_WEIBO_APP_KEY", accessToken).getUserInfo(uid, this.fragment.weiboRequestListener);
        }
    }

    public void onWeiboException(WeiboException exception) {
        Toast.makeText(fragment.getActivity(), exception.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
