package com.drasato.cjpc.base.fragment;

import org.json.JSONObject;

class QQLoginListener extends QQBaseListener {
    final BaseLoginFragment fragment2;

    QQLoginListener(BaseLoginFragment loginFragment) {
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
