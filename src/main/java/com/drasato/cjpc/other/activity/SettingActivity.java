/*
 * Puts a new SettingFragment into detail_contain of the shared other_main layout. All settings
 * behaviour lives in that fragment.
 */
package com.drasato.cjpc.other.activity;

import android.os.Bundle;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.other.fragment.SettingFragment;

/**
 * 描述：  设置Fragment界面Activity
 */
public class SettingActivity extends BaseActivity {
	
	private SettingFragment fragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_main);
		fragment= new SettingFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.detail_contain, fragment).commit();
	}

}
