package com.selvora.mobile.web.wk.view;

/**
 * The bridge between the H5 page and the SDK: what the SDK tells the page.
 */
public class WebViewJsInterface {
    protected final YJWebView webView;

    public WebViewJsInterface(YJWebView webView) {
        this.webView = webView;
    }

    /**
     * Asks the page to log in again.
     */
    public void mhReLogin() {
        webView.load("javascript:window.mhReLogin && window.mhReLogin()");
    }
}
