// Stand-in for com.easemob.EMCallBack of the Easemob chat SDK (not served): the result of an
// asynchronous chat call.
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
