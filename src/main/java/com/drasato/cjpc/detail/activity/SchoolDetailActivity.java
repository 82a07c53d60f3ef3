/*
 * Puts a fresh SchoolDetailFragment into detail_contain of the shared other_main layout, with
 * nothing else on the screen.
 */
package com.drasato.cjpc.detail.activity;

import android.os.Bundle;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.detail.fragment.SchoolDetailFragment;

/**
 * Host of the school detail; SchoolDetailFragment reads the extras schoolId, schoolMomentType and
 * needSchoolType from this activity's intent.
 */
public class SchoolDetailActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_main);
		// Runs on every creation, so after a recreation the restored fragment is replaced by a new
		// one.
		getSupportFragmentManager().beginTransaction().replace(R.id.detail_contain, new SchoolDetailFragment()).commit();
	}
}
