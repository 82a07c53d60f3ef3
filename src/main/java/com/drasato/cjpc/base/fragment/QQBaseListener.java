package com.drasato.cjpc.base.fragment;

import org.json.JSONObject;

class QQBaseListener implements com.tencent.tauth.b_2 {
    final BaseLoginFragment fragment;

    QQBaseListener(BaseLoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    public void a(com.tencent.tauth.d_2 error) {
        fragment.hlog.debug("zhangsan", "onError");
    }

    public void a(Object paramObject) {
        if (paramObject == null) {
            fragment.hlog.debug("zhangsan", "jsonResponse=null");
        } else {
            JSONObject json = (JSONObject) paramObject;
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

    public void b() {
        fragment.hlog.debug("zhangsan", "onCancel");
    }
}
