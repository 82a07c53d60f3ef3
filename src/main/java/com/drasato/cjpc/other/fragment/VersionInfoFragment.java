/*
 * Shows the installed app's version name and lets the user start an update check. The left
 * head-bar button closes the activity. onCreateView stores the activity before calling
 * getVersionName, which depends on it.
 */
package com.drasato.cjpc.other.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.fragment.BaseFragment;
import com.drasato.cjpc.common.update.UpdateManager;
import com.drasato.cjpc.main.view.HeadBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class VersionInfoFragment extends BaseFragment implements
		View.OnClickListener {
	private static final String TAG = VersionInfoFragment.class.getSimpleName();
	@ViewInject(R.id.headbar)
	private HeadBar headBar;
	@ViewInject(R.id.version_code)
	private TextView versionCodeView;
	@ViewInject(R.id.check_update)
	private TextView checkUpdateView;
	private FragmentActivity activity;

	private String getVersionName() {
		// If the package lookup throws NameNotFoundException, this default is returned unchanged.
		// Concatenating with "" turns a null versionName into the text "null".
		String versionName = "1.0.1";
		try {
			versionName = ""
					+ activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	@Override
	public void onBarBtnClick(View v) {
		if (v.getId() == R.id.headbar_left_btn) {
			this.getActivity().finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.check_update:
				// The check is handed entirely to the shared UpdateManager instance, using this
				// fragment's activity.
				UpdateManager.getUpdateManager().checkAppUpdate(activity, true);
				break;

			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.other_fragment_versioninfo, container, false);
		ViewUtils.inject(this, root);
		// Must be assigned before getVersionName runs two lines below, because it dereferences
		// activity.
		activity = this.getActivity();
		headBar.setListener(this);
		versionCodeView.setText("版本号：" + getVersionName());
		checkUpdateView.setOnClickListener(this);
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
