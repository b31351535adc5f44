/*
 * Hosts the H5 game page with JavaScript and DOM storage turned on, and routes the page's
 * navigation through two pluggable handlers. Both handlers are read only when an event fires, so
 * setting or replacing one after construction takes effect on the next navigation or finished
 * page. A handler that throws is logged and treated as "not handled". Script reaches the page
 * through load, and the page calls back through the object registered under JS_NAME, which this
 * view also keeps for getWebViewJsInterface.
 */
package com.selvora.mobile.web.wk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvora.common.Log;
import com.selvora.mobile.web.handler.OpenUrlHandler;
import com.selvora.mobile.web.handler.PageDoneHandler;

/**
 * The web view the H5 game runs in: urls the page opens go to the OpenUrlHandler first, finished
 * pages to the PageDoneHandler, and the page reaches the SDK through the JS interface "YJSDK".
 */
public class YJWebView extends WebView {
    public static final String JS_NAME = "YJSDK";
    private OpenUrlHandler openUrlHandler;
    private PageDoneHandler pageDoneHandler;
    private WebViewJsInterface jsInterface;

    @SuppressLint("SetJavaScriptEnabled")
    public YJWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // With no handler set this answers false, so the web view loads every url
                    // itself. True means the handler took the url and the page stays where it is;
                    // a throwing handler also ends in false.
                    return openUrlHandler != null && openUrlHandler.handle(url);
                } catch (Exception e) {
                    Log.w("open url failed: " + e);
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    if (pageDoneHandler != null) {
                        pageDoneHandler.handle(url);
                    }
                } catch (Exception e) {
                    Log.w("page done failed: " + e);
                }
            }
        });
    }

    /**
     * Also carries javascript: urls, as WebViewJsInterface.mhReLogin does, to run script in the
     * current page.
     */
    public void load(String url) {
        loadUrl(url);
    }

    public void setOpenUrlHandler(OpenUrlHandler handler) {
        this.openUrlHandler = handler;
    }

    public void setPageDoneHandler(PageDoneHandler handler) {
        this.pageDoneHandler = handler;
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(WebViewJsInterface jsInterface) {
        this.jsInterface = jsInterface;
        addJavascriptInterface(jsInterface, JS_NAME);
    }

    public WebViewJsInterface getWebViewJsInterface() {
        return jsInterface;
    }
}
