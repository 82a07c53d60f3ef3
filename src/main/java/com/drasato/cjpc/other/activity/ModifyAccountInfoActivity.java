/*
 * Reads the title and content extras and passes them to a new AccountInfoModifyFragment shown in
 * detail_contain. getStringExtra gives null for an extra the caller left out.
 */
package com.drasato.cjpc.other.activity;

import android.os.Bundle;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.other.fragment.AccountInfoModifyFragment;

public class ModifyAccountInfoActivity extends BaseActivity {
	
	private AccountInfoModifyFragment fragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_main);
		String title = getIntent().getStringExtra("title");
		String value = getIntent().getStringExtra("content");
		fragment= new AccountInfoModifyFragment(title, value);
		getSupportFragmentManager().beginTransaction().replace(R.id.detail_contain, fragment).commit();
	}
}
