/*
 * Shows the campus impression layout and does nothing else; no views are bound and no data is
 * loaded.
 */
package com.drasato.cjpc.other.activity;

import android.os.Bundle;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseActivity;

public class CampusImpressionActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_activity_campusinpression);
	}
}
