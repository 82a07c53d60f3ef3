package com.drasato.cjpc.detail.fragment;

class IntroLoadRunnable implements Runnable {

    final SchoolIntroFragment fragment;

    IntroLoadRunnable(SchoolIntroFragment introfragment) {
        fragment = introfragment;
    }

    @Override
    public void run() {
        // Loaded as plain UTF-8 text, so "#" and "%" in the HTML are kept as they are.
        fragment.webView.loadDataWithBaseURL(null, fragment.introHtml, "text/html", "UTF-8", null);
    }
}
