package com.drasato.cjpc.detail.fragment;

class IntroLoadRunnable implements Runnable {

    final SchoolIntroFragment fragment;

    IntroLoadRunnable(SchoolIntroFragment introfragment) {
        fragment = introfragment;
    }

    @Override
    public void run() {
        // The charset is given in the MIME type. With a null encoding, the data is not read as
        // base64.
        fragment.webView.loadData(fragment.introHtml, "text/html; charset=UTF-8", null);
    }
}
