/*
 * Handles the QQ login result after the base class has dropped empty responses: it stores the open
 * id and token on the fragment, then calls loginOnce.
 */
package com.drasato.cjpc.base.fragment;

import org.json.JSONObject;

class QQLoginListener extends QQBaseListener {
    QQLoginListener(BaseLoginFragment loginFragment) {
        super(loginFragment);
    }

    @Override
    protected void doComplete(JSONObject json) {
        fragment.hlog.debug("zhangsan", "doComplete");
        this.fragment.saveOpenIdAndToken(json);
        this.fragment.loginOnce();
    }

}
