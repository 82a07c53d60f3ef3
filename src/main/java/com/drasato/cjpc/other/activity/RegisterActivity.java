/*
 * Hosts RegisterPhoneFragment, where registration starts with the phone number. Activity results
 * are forwarded to that fragment, since its onActivityResult is not called by this activity's
 * super call here.
 */
package com.drasato.cjpc.other.activity;

import android.content.Intent;
import android.os.Bundle;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.base.fragment.BaseFragment;
import com.drasato.cjpc.other.fragment.register.RegisterPhoneFragment;

/**
 * Class description - 注册第一个页面
 *
 * <p>
 *     Long description - 输入手机号码
 * </p>
 */
public class RegisterActivity extends BaseActivity {

	/**
	 * Kept so that onActivityResult can forward results to the fragment.
	 */
	private BaseFragment fragment;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The instanceof check is false while fragment is null, so no result is forwarded before
		// onCreate.
		if (fragment instanceof RegisterPhoneFragment) {
			RegisterPhoneFragment lf = (RegisterPhoneFragment) fragment;
			lf.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.other_main);
		fragment = new RegisterPhoneFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.detail_contain, fragment).commit();
	}

}
