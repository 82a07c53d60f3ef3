package com.drasato.cjpc.base.fragment;

import android.os.Bundle;
import android.widget.Toast;

import com.drasato.cjpc.R;
import com.drasato.cjpc.share.sina.AccessTokenStore;
import com.drasato.cjpc.share.sina.WeiboUserInfoApi;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeiboAuthListener2 implements com.sina.weibo.sdk.a.c_2 {
    final BaseLoginFragment fragment;

    WeiboAuthListener2(BaseLoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    public void a() {
        Toast.makeText(fragment.getActivity(), R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_SHORT).show();
    }

    public void a(Bundle paramBundle) {
        com.sina.weibo.sdk.a.b_2 accessToken = com.sina.weibo.sdk.a.b_2.a(paramBundle);
        if ((accessToken != null) && (accessToken.a())) {
            new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(accessToken.d()));
            AccessTokenStore.save(fragment.getActivity(), accessToken);
            long uid = Long.parseLong(accessToken.b());
            new WeiboUserInfoApi(fragment.getActivity(), "YOUR_WEIBO_APP_KEY", accessToken).getUserInfo(uid, this.fragment.weiboRequestListener);
        } else {
            Object code = paramBundle.getString("code", "");
        }
    }

    public void a(com.sina.weibo.sdk.c.c_2 exception) {
        Toast.makeText(fragment.getActivity(), exception.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
