/*
 * Shows a read-only agreement page: it inflates the layout, has ViewUtils fill the annotated head
 * bar and web view, then loads an HTML file bundled in the app's assets into the web view.
 */
package com.drasato.cjpc.other.fragment.register;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.fragment.BaseFragment;
import com.drasato.cjpc.main.view.HeadBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AgreementFragment extends BaseFragment implements
		View.OnClickListener {

	private static final String TAG = AgreementFragment.class.getSimpleName();
	private FragmentActivity activity;
	@ViewInject(R.id.headbar)
	private HeadBar headBar;
	@ViewInject(R.id.agreement_webview)
	private WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(
				R.layout.other_fragment_registerguide_agreement, container, false);
		activity = this.getActivity();
		// Injection must run before initViews, because the annotated fields stay null until
		// ViewUtils fills them from this inflated view.
		ViewUtils.inject(this, view);
		initViews(view);
		return view;
	}

	private void initViews(ViewGroup view) {
		// transparent background
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.loadUrl("file:///android_asset/agreement.htm");
		headBar.setListener(this);
	}

	/**
	 * The fragment is registered as the head bar listener, but this handler does nothing for any
	 * click.
	 */
	@Override
	public void onClick(View view) {
	}

}
