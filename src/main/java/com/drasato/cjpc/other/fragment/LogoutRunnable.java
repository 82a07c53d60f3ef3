package com.drasato.cjpc.other.fragment;

import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.main.activity.MainActivity2;

class LogoutRunnable implements Runnable {
	final SettingFragment fragment;
	
	LogoutRunnable(SettingFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	/**
	 * Opens login, then finishes every MainActivity2 in the application list, and finishes the
	 * host activity last.
	 */
	public void run() {
		ActivityNavigator.toLogin(fragment.activity);
		// Close any open main screens so the user lands on the login page only
		for (int i = 0; i < LLXApplication.activityList.size(); i++) {
			if (LLXApplication.activityList.get(i) instanceof MainActivity2) {
				LLXApplication.activityList.get(i).finish();
			}
		}
		fragment.getActivity().finish();
	}
}
