/*
 * Loads a guide message's HTML into UserGuidActivity's web view; it is posted to run on the UI
 * thread, as web views require.
 */
package com.drasato.cjpc.app.activity;

import com.drasato.cjpc.app.model.OrderMessage;

class UserGuidMessageRunnable implements Runnable{

    final OrderMessage message;
    final UserGuidActivity activity;

    UserGuidMessageRunnable(UserGuidActivity activity, OrderMessage message){

        this.activity = activity;
        this.message = message;

    }

    @Override
    public void run() {

        // A null encoding means the data is not treated as base64.
        activity.webView.loadData(message.getInfo_content(), "text/html; charset=UTF-8", null);

    }
}
