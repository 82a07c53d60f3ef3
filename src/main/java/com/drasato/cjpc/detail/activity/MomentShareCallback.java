/*
 * Treats the data given to handleResult as a JSONObject and reads its "content" and
 * "schoolMomentType" strings. It then opens a moment screen from ChannelDetailActivity with those
 * values, passing false as the last argument.
 */
package com.drasato.cjpc.detail.activity;

import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.common.web.JsCallback;
import com.drasato.cjpc.common.web.JsResult;

import org.json.JSONException;
import org.json.JSONObject;

class MomentShareCallback implements JsCallback {
    final ChannelDetailActivity activity ;
    private String momentContent;

    private String momentType;
    MomentShareCallback(ChannelDetailActivity activity ){
        this.activity = activity ;
        // Both start empty and are overwritten by each result.
        momentContent = "" ;
        momentType = "" ;
    }

    @Override
    public void handleResult(Object data, JsResult result) {

        // data must be a JSONObject; any other type throws ClassCastException here.
        JSONObject ob = (JSONObject) data;

        try {
            // A missing key is logged and nothing opens.
            momentContent = (String) ob.get("content");
            momentType = (String) ob.get("schoolMomentType");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        ActivityNavigator.openMoment(activity,momentContent,momentType,false);

    }
}
