/*
 * Base QQ SDK listener that filters results before a subclass sees them. onComplete drops a null
 * response or an empty JSON object with only a debug log. It passes any other response, cast to
 * JSONObject, to doComplete, which here only logs. Errors and cancels are only logged.
 */
package com.drasato.cjpc.base.fragment;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QQBaseListener implements IUiListener {
    final BaseLoginFragment fragment;

    QQBaseListener(BaseLoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    public void onError(UiError error) {
        fragment.hlog.debug("zhangsan", "onError");
    }

    public void onComplete(Object response) {
        if (response == null) {
            fragment.hlog.debug("zhangsan", "jsonResponse=null");
        } else {
            JSONObject json = (JSONObject) response;
            if ((json != null) && (json.length() == 0)) {
                fragment.hlog.debug("zhangsan", "jsonResponse=null");
            } else {
                doComplete(json);
            }
        }
    }

    protected void doComplete(JSONObject json) {
        fragment.hlog.debug("zhangsan", "doComplete ------");
    }

    public void onCancel() {
        fragment.hlog.debug("zhangsan", "onCancel");
    }
}
