/*
 * Starts the SMS SDK when the landing page is created. It then wires the register and login text
 * views to one click handler, which forwards to the register flow or to ActivityNavigator.toPage.
 */
package com.drasato.cjpc.other.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.base.view.ActivityNavigator;

/**
 * Class description - 登录着陆页
 */
public class LandingPageActivity extends BaseActivity implements View.OnClickListener {
	
	/**注冊*/
	private TextView registerView;

	/**登录*/
	private TextView loginView;

	/**sms是否已经注册*/
	private boolean smsRegistered;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.other_activity_landingpage);

		initSms();
		bindViews();
	}

	/**
	 * Must run after setContentView, or findViewById returns null and setting the listeners
	 * throws.
	 */
	private void bindViews(){
		registerView = (TextView) findViewById(R.id.tv_register);
		loginView = (TextView) findViewById(R.id.tv_login);

		registerView.setOnClickListener(this);
		loginView.setOnClickListener(this);
	}

	private void initSms(){
		SMSSDK.initSDK(this, "", "", false); // 手机短信SSDK
	}

	@Override
	public void onClick(View view) {

		// Both views share this listener, so the view id decides the destination. Any other id is
		// ignored.
		switch (view.getId()){
			case R.id.tv_login:
				ActivityNavigator.toPage(this, 1);
				break;
			case R.id.tv_register:
				ActivityNavigator.toRegister(this);
				break;
		}

	}

	@Override
	protected void onDestroy() {
		// SMS event handlers are unregistered only when smsRegistered is true.
		if(smsRegistered){
			SMSSDK.unregisterAllEventHandler();
		}
		super.onDestroy();
	}



	
}
