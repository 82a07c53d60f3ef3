/*
 * Generic host activity. FragmentFactory builds its fragment from the typeId extra (6 when absent)
 * and the count extra, and the fragment is placed in detail_contain.
 */
package com.drasato.cjpc.other.activity;

import android.content.Intent;
import android.os.Bundle;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.base.fragment.BaseFragment;
import com.drasato.cjpc.other.factory.FragmentFactory;
import com.drasato.cjpc.other.fragment.LoginFragment;

/**
 * 描述：其它事物管理的Activity入口
 */
public class OtherActivity extends BaseActivity {
	
	/**
	 * Kept so that onActivityResult can reach the fragment the factory created.
	 */
	BaseFragment fragment = null;
	
	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only a LoginFragment gets the forwarded result. The check is also false while fragment
		// is still null, so a result arriving then is ignored.
		if (fragment instanceof LoginFragment) {
			LoginFragment lf = (LoginFragment) fragment;
			lf.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		int typeId = getIntent().getIntExtra("typeId", 6);
		String count = getIntent().getStringExtra("count");
		setContentView(R.layout.other_main);
		fragment = FragmentFactory.createFragment(typeId, count);
		getSupportFragmentManager().beginTransaction().replace(R.id.detail_contain, fragment).commit();
		
	}
	
}
