/*
 * Shows the register agreement page in a web view inside a dialog; setUrl must be called before
 * the view is built, because setupView loads whatever url holds at that moment.
 */
package com.selvora.mobile.fragment;

import android.view.View;
import android.webkit.WebView;

/**
 * The register agreement, the page at its url.
 */
public class YJRegisterAgreementDialogFragment extends YJBaseDialogFragment {
    private String url;

    @Override
    protected String getLayoutName() {
        return "yj_fragment_agreement";
    }

    @Override
    protected void setupView(View view) {
        setupHeader(view, loadString("yj_title_agreement"), null);
        ((WebView) view.findViewById(loadId("yj_wv_agreement"))).loadUrl(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
