/*
 * Shows a list of route lines for picking either a start or a destination position, with the mode
 * set by the "lineType" intent extra. onCreate sets the layout, then initViews reads the extras
 * and wires the head bar, list and item click listener, and loadLines posts one of two requests.
 * onResponseSuccess then replaces the lines field and refreshes the adapter. loadLines reads
 * lineType and startLine, so initViews must run before it.
 */
package com.drasato.cjpc.app.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.app.callback.OrderResponseHandler;
import com.drasato.cjpc.app.model.CarLine;
import com.drasato.cjpc.app.model.CarLineDto;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.ResponseListener;
import com.drasato.cjpc.main.view.HeadBar;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

public class CarLineActivity extends BaseActivity implements
		ResponseListener<BaseResponse> {
	private final static String TAG = CarLineActivity.class.getSimpleName();
	private ListView listView;
	/**
	 * Package-private and replaced outright by each successful response rather than filled in
	 * place.
	 */
	ArrayList<CarLine> lines = new ArrayList<CarLine>();
	private CarLineAdapter adapter;
	private HeadBar headBar;
	private String startLine;
	int lineType;

	private void initViews() {
		headBar = (HeadBar) findViewById(R.id.headbar);
		headBar.setRightButnEnable(true);
		headBar.setListener(headBarListener);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new CarLineAdapter(CarLineActivity.this);
		listView.setAdapter(adapter);
		// The intent must carry extras or this line throws; a missing "lineType" key reads as 0,
		// which selects start-position mode.
		lineType = getIntent().getExtras().getInt("lineType");
		startLine = getIntent().getExtras().getString("startLine");
		if (lineType == 0) {
			headBar.setTitle("出发位置");
		} else {
			headBar.setTitle("目的位置");
		}
		listView.setOnItemClickListener(new CarLineItemClickListener(this));
	}

	/**
	 * 加载路线
	 */
	final void loadLines() {
		// When LLXApplication.userBean is null nothing is requested and no progress is shown.
		if (LLXApplication.userBean != null) {
			showProgress();
			try {
				OrderResponseHandler handler = new OrderResponseHandler();
				RequestParams params = new RequestParams();
				// Mode 0 posts an empty parameter set under request id 205; any other mode sends
				// startLine as "line_start" under id 206, so the destinations offered depend on
				// the chosen start.
				if (lineType == 0) {
					handler.postRequest(ApiUrls.TO_GET_LINE_URL, params,
							205, this, this);
				} else {
					params.addBodyParameter("line_start", startLine);
					handler.postRequest(ApiUrls.TO_GET_LINE_BY_START_URL,
							params, 206, this, this);
				}
			} catch (Exception e) {
				// If building or posting the request throws, the progress would otherwise stay
				// visible.
				hlog.error(TAG, e);
				hideProgress();
			}
		}
	}

	private final HeadBar.onBtnClickListener headBarListener = new CarLineBarListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_line);
		initViews();
		loadLines();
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
		// Both request ids share this branch because both responses are cast to CarLineDto.
		switch (reqid) {
		case 205:
		case 206:
			try {
				hideProgress();
				if (baseRsp != null) {
					if (baseRsp.result) {
						CarLineDto rsp = (CarLineDto) baseRsp;
						if (rsp.respObject != null) {
							lines = rsp.respObject;
							// respObject was already checked non-null, so the toast only appears
							// for an empty list.
							if (lines == null
									|| (lines != null && lines.size() == 0)) {
								Toast.makeText(this, "没有找到该地区的路线", Toast.LENGTH_LONG)
										.show();
							}
						}
					} else {
						Toast.makeText(this, baseRsp.errorMsg,
								Toast.LENGTH_LONG).show();
					}
					// Runs after both a success result and a server error, but not when baseRsp is
					// null.
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				hlog.error(TAG, e);
				hideProgress();
			}
			break;
		default:
			break;
		}
	}

}
