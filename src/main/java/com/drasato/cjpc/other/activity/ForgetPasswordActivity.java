/*
 * Puts a ForgetPasswordFragment into the detail_contain container of the shared other_main layout.
 * The activity holds no logic of its own, and all password recovery work happens in that fragment.
 */
package com.drasato.cjpc.other.activity;

import android.os.Bundle;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.other.fragment.ForgetPasswordFragment;

/**
 * 描述：找回密码activity（调用忘记密码Fragment）
 */
public class ForgetPasswordActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_main);
		getSupportFragmentManager().beginTransaction().replace(R.id.detail_contain, new ForgetPasswordFragment()).commit();
	}
}
