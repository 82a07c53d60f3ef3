/*
 * Puts a fresh AddCompareFragment into detail_contain of the shared other_main layout.
 */
package com.drasato.cjpc.compare.activity;

import android.os.Bundle;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.compare.addcompare.AddCompareFragment;

/**
 * Host of the comparison list; AddCompareFragment reads the school to add ("ITEM") from this
 * activity's intent.
 */
public class AddCompareActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_main);
		// Runs on every creation, so after a recreation the restored fragment is replaced by a new
		// one.
		getSupportFragmentManager().beginTransaction().replace(R.id.detail_contain, new AddCompareFragment()).commit();
	}
}
