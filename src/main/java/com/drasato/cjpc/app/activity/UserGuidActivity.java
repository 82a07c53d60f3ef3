/*
 * Shows a carpool guide inside a web view. After configuring the view, it sends a request for the
 * guide tagged with request code 227 and the logged-in user's id. It then loads the HTML of the
 * first returned message. Responses arrive through the ResponseListener callbacks, which hide the
 * progress indicator, and the page load is handed to UserGuidMessageRunnable.
 */
package com.drasato.cjpc.app.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.app.callback.OrderResponseHandler;
import com.drasato.cjpc.app.model.OrderMessage;
import com.drasato.cjpc.app.model.OrderMessageDto;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.ResponseListener;
import com.drasato.cjpc.common.view.widget.custom.CustomWebView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

public class UserGuidActivity extends BaseActivity implements ResponseListener<BaseResponse> {

    /**
     * Package-visible, which lets UserGuidMessageRunnable reach it.
     */
    CustomWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guid);

        webView = (CustomWebView) findViewById(R.id.web_content);
        webView.setFitsSystemWindows(true);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is on and pages are laid out at wide-viewport width and zoomed out to fit.
        // Zoom controls are built in but zooming is disabled, text defaults to UTF-8 and file
        // access is allowed.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowFileAccess(true);

        requestGuide();
    }

    private void requestGuide() {
        // Without a logged-in user, no request is sent and no progress is shown.
        if (LLXApplication.getInstance().userBean != null) {

            try {
                //登录成功
                showProgress();
                OrderResponseHandler handler = new OrderResponseHandler();
                RequestParams params = new RequestParams();
                params.addBodyParameter("bean.extend1", LLXApplication.getInstance().userBean.respObject.getUser_id());
                params.addBodyParameter("bean.info_title", "拼车指南");
                // Request code 227 ties this request to the matching case in onResponseSuccess.
                handler.postRequest(ApiUrls.USE_CAR_WIZARD_URL, params, 227,
                        UserGuidActivity.this, UserGuidActivity.this);
            } catch (Exception e) {
                // If building or sending the request throws, the progress shown above is hidden
                // again.
                hideProgress();
            }
        }

    }

    @Override
    public void onResponseFailure(int requestCode, String failMsg) {
        super.onResponseFailure(requestCode, failMsg);
        hideProgress();
    }

    @Override
    public void onResponseSuccess(int requestCode, BaseResponse response, String responseStr) {
        super.onResponseSuccess(requestCode, response, responseStr);
        switch (requestCode) {
            case 227:
                try {
                    hideProgress();
                    if (response != null) {
                        if (response.result) {
                            // The cast expects this request's response to be an OrderMessageDto,
                            // and only the first message is displayed.
                            ArrayList<OrderMessage> list = ((OrderMessageDto) response).respObject;
                            if (list != null && list.size() > 0) {
                                OrderMessage message = list.get(0);
                                runOnUiThread(new UserGuidMessageRunnable(this, message));
                            }
                        } else {
                            // A failed result shows the server's errorMsg.
                            Toast.makeText(UserGuidActivity.this, response.errorMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                }
                break;
        }
    }
}
