/*
 * Reads three things from its intent: the picker type (default 1), the id, and the current
 * selection (an empty list when absent). It then puts the fragment ChooseFragmentFactory builds
 * for them into R.id.detail_contain.
 */
package com.drasato.cjpc.choose.activity;

import android.os.Bundle;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.choose.factory.ChooseFragmentFactory;

import java.util.ArrayList;

/**
 * Host of an option picker: extras "type" (1 region, 2 language test, 3 grade, 4 subject), "id"
 * (the country of the regions) and "selectedNames" (what is chosen now).
 */
public class ChooseActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_main);
		ArrayList<String> selectedNames = getIntent().getStringArrayListExtra("selectedNames");
		// The fragment replaces whatever the container holds every time onCreate runs.
		getSupportFragmentManager().beginTransaction().replace(R.id.detail_contain,
				ChooseFragmentFactory.createFragment(getIntent().getIntExtra("type", 1), getIntent().getStringExtra("id"),
						selectedNames == null ? new ArrayList<String>() : selectedNames)).commit();
	}
}
