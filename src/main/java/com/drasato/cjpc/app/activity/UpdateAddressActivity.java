/*
 * Lets the user pick a start point through CarLineActivity and send it as a current address.
 * openCarLineActivity launches the picker with request code 10001, and onActivityResult keeps the
 * returned line and shows its start point. submitAddressUpdate posts that start point with the
 * user's id under request code 220, and onResponseSuccess reports the reply in a toast.
 */
package com.drasato.cjpc.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.app.callback.OrderResponseHandler;
import com.drasato.cjpc.app.model.CarLine;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.ResponseListener;
import com.drasato.cjpc.main.view.HeadBar;
import com.lidroid.xutils.http.RequestParams;

public class UpdateAddressActivity extends BaseActivity implements ResponseListener<BaseResponse> {

	private final HeadBar.onBtnClickListener headBarListener = new UpdateAddressHeadBarListener(this);

	private HeadBar headBar;

	private TextView startContentText;

	/**
	 * Null until a line is picked; submitAddressUpdate refuses to send without it.
	 */
	private CarLine startLine;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for 10001 is handled. A null line leaves the text unchanged but still
		// replaces any earlier pick.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10001:
				startLine = (CarLine) data.getSerializableExtra("carLine");
				if (startLine != null) {
					startContentText.setText(startLine.getLine_start());
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_address);

		headBar = (HeadBar) findViewById(R.id.headbar);
		headBar.setRightButnEnable(true);
		headBar.setListener(headBarListener);

		startContentText = (TextView) findViewById(R.id.start_content_text);
		startContentText.setOnClickListener(new UpdateAddressSaveClickListener(this));
	}

	@Override
	public void onResponseSuccess(int requestCode, BaseResponse response, String response_str) {
		// Only request code 220 is handled: success and failure each show a toast, and a null
		// response only hides the progress.
		super.onResponseSuccess(requestCode, response, response_str);
		switch (requestCode) {
		case 220:// 设置开始位置
			try {
				hideProgress();
				if (response != null) {
					if (response.result) {
						Toast.makeText(this, "更新出发地址成功", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(this, response.errorMsg, Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {
				hideProgress();
			}
			break;
		default:
			break;
		}
	}

	final void openCarLineActivity() {
		Intent intent = new Intent(this, CarLineActivity.class);
		intent.putExtra("lineType", 0);
		startActivityForResult(intent, 10001);
	}

	/**
	 * Returns silently without a logged-in user and warns when no start line is picked. Otherwise
	 * it shows progress and posts the user id as order_driver_id with the start point as
	 * car_cur_address. If building the request throws, the progress is hidden.
	 */
	final void submitAddressUpdate() {
		if (LLXApplication.getInstance().userBean == null) {
			return;
		}
		if (startLine == null) {
			Toast.makeText(this, "请设置出发地址", Toast.LENGTH_LONG).show();
		} else {
			showProgress();
			try {
				OrderResponseHandler handler = new OrderResponseHandler();
				RequestParams params = new RequestParams();
				params.addBodyParameter("order_driver_id", LLXApplication.getInstance().userBean.respObject.getUser_id());
				params.addBodyParameter("car_cur_address", startLine.getLine_start());
				handler.postRequest(ApiUrls.SET_CUR_ADDRESS_URL, params, 220, this, this);
			} catch (Exception e) {
				hideProgress();
			}
		}
	}
}
