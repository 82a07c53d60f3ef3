package com.drasato.cjpc.base.fragment;

import org.json.JSONObject;

class QQLoginListener extends QQBaseListener {
    final LoginFragment fragment2;

    QQLoginListener(LoginFragment loginFragment) {
        super(loginFragment);
        this.fragment2 = loginFragment;
    }

    @Override
    protected void doComplete(JSONObject paramJSONObject) {
        fragment2.hlog.debug("zhangsan", "doComplete");
        this.fragment2.saveOpenIdAndToken(paramJSONObject);
        this.fragment2.loginOnce();
    }

}
