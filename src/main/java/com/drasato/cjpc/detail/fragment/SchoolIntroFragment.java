/*
 * Shows the school introduction HTML in a web view on the first pager page. onCreateView inflates
 * the layout, injects webView and applies its settings. loadIntro later stores the intro text in
 * introHtml, and IntroLoadRunnable loads it into the web view.
 */
package com.drasato.cjpc.detail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.fragment.BaseFragment;
import com.drasato.cjpc.common.view.widget.custom.CustomWebView;
import com.drasato.cjpc.detail.model.schooldetailold.SchoolDetailInfoDto;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SchoolIntroFragment extends BaseFragment {
    private static final String TAG = SchoolIntroFragment.class.getSimpleName();
    String introHtml;
    @ViewInject(R.id.web_content)
    CustomWebView webView;// 介绍
    private ViewGroup container;

    /**
     * A null argument or respObject returns with nothing changed. The text goes into introHtml
     * first because the runnable reads that field. runOnUiThread runs it on the UI thread, where
     * the web view must be used, and needs the fragment to be attached to its activity.
     */
    public void loadIntro(SchoolDetailInfoDto detailInfo) {
        if (detailInfo == null || detailInfo.respObject == null)
            return;
        introHtml = detailInfo.respObject.introChn.toString();
        if (introHtml != null)
            getActivity().runOnUiThread(new IntroLoadRunnable(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup containerView, Bundle savedInstanceState) {
        hlog.debug(TAG, "onCreateView");
        container = (ViewGroup) inflater.inflate(R.layout.detail_fragment_schooldetial_bottom_left, containerView, false);
        ViewUtils.inject(this, container);
        setupWebSettings();
        return container;
    }

    private void setupWebSettings() {
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setDefaultTextEncodingName("UTF-8");
    }
}
