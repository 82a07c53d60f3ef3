/*
 * Shows the user's 积分 value. onCreate first fills the text from the cached session user, then
 * loadIntegration posts the user id under request id 222. If the call succeeds, onResponseSuccess
 * overwrites the text with user_integral.
 */
package com.drasato.cjpc.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.app.callback.OrderResponseHandler;
import com.drasato.cjpc.app.model.IntegrationDto;
import com.drasato.cjpc.app.model.UserBeanDto;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.other.session.LoginSession;
import com.lidroid.xutils.http.RequestParams;

/**
 * 积分页面
 */
public class IntegrationActivity extends BaseActivity {
	private TextView integrationView;

	/**
	 * 加载积分
	 */
	private void loadIntegration() {
		// Without LLXApplication.userBean nothing is requested, and the value set in onCreate
		// stays on screen.
		if (LLXApplication.userBean != null) {
			showProgress();
			try {
				OrderResponseHandler handler = new OrderResponseHandler();
				RequestParams params = new RequestParams();
				params.addBodyParameter("orderBean.order_user_id",
						LLXApplication.userBean.respObject.getUser_id());
				handler.postRequest(ApiUrls.USER_INTEGRAL_URL, params,
						222, this, this);
			} catch (Exception e) {
				// Only the progress is reset; unlike the list screens, nothing is logged here.
				hideProgress();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integration);
		integrationView = (TextView) findViewById(R.id.tv_name);
		UserBeanDto userBeanDto = LoginSession.getUserBean();
		// Both the session bean and its respObject must be present. An empty remark3 shows 0,
		// while a missing user shows the text 0.00.
		if (userBeanDto != null && userBeanDto.respObject != null) {
			String remark3 = userBeanDto.respObject.getRemark3();
			integrationView
					.setText("你当前的积分： "
							+ (TextUtils.isEmpty(remark3) ? 0 : remark3));
		} else {
			integrationView.setText("你当前的积分： 0.00");
		}
		// Runs after the cached text is set, so the server value can only replace it when the
		// response arrives.
		loadIntegration();
	}

	@Override
	public void onResponseFailure(int reqid, String errorInfo) {
		super.onResponseFailure(reqid, errorInfo);
		hideProgress();
	}

	@Override
	public void onResponseSuccess(int reqid, BaseResponse baseRsp,
			String infoName) {
		super.onResponseSuccess(reqid, baseRsp, infoName);
		switch (reqid) {
		case 222:
			try {
				hideProgress();
				if (baseRsp != null) {
					if (baseRsp.result) {
						IntegrationDto rsp = (IntegrationDto) baseRsp;
						// A successful result without respObject keeps the earlier text; an error
						// result shows errorMsg and also keeps it.
						if (rsp.respObject != null) {
							integrationView.setText("你当前的积分： "
									+ rsp.respObject.getUser_integral());
						}
					} else {
						Toast.makeText(this, baseRsp.errorMsg,
								Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {
				// Only hides the progress; the text keeps whatever value it had.
				hideProgress();
			}
			break;
		default:
			break;
		}
	}

}
