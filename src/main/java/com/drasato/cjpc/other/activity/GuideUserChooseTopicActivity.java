/*
 * Shows TopicChooseFragment in detail_contain of other_main as a guide step. Back presses are
 * ignored, so the user leaves only through the fragment.
 */
package com.drasato.cjpc.other.activity;

import android.os.Bundle;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.other.fragment.register.TopicChooseFragment;

/**
 * 描述： 引导用户选择感兴趣的话题
 */
public class GuideUserChooseTopicActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_main);
		getSupportFragmentManager().beginTransaction().replace(R.id.detail_contain, new TopicChooseFragment()).commit();
	}
	
	/**
	 * Left empty and without a super call, so the back key neither finishes this activity nor pops
	 * the fragment.
	 */
	@Override
	public void onBackPressed() {
	}
}
