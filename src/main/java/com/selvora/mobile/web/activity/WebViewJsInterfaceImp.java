/*
 * Bridge methods that the page's JavaScript calls through the web view. JavascriptInterface calls
 * arrive on a WebView background thread, so each method runs its YJAPI call on the UI thread with
 * runOnUiThread. pay and submitExtendData first parse their JSON on the calling thread into
 * YJPayParams or YJUserExtraData. Utils.fromJson gives null for null or malformed text, and that
 * null is passed on as it is.
 */
package com.selvora.mobile.web.activity;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.selvora.game.sdk.YJAPI;
import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.web.wk.view.WebViewJsInterface;
import com.selvora.mobile.web.wk.view.YJWebView;

/**
 * What the H5 page calls (window.YJSDK.*): each call runs on the activity's main thread.
 */
public class WebViewJsInterfaceImp extends WebViewJsInterface {
    /**
     * Used for runOnUiThread and passed as the activity to every YJAPI call.
     */
    private final Activity activity;

    public WebViewJsInterfaceImp(Activity activity, YJWebView webView) {
        super(webView);
        this.activity = activity;
    }

    @JavascriptInterface
    public void login() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YJAPI.getInstance().login(activity);
            }
        });
    }

    @JavascriptInterface
    public void logout() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YJAPI.getInstance().logout(activity);
            }
        });
    }

    /**
     * The order as JSON with the fields of YJPayParams.
     */
    @JavascriptInterface
    public void pay(String json) {
        // Parsed before the runnable is posted; the final local lets the runnable capture the
        // result.
        final YJPayParams params = Utils.fromJson(json, YJPayParams.class);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YJAPI.getInstance().pay(activity, params);
            }
        });
    }

    /**
     * The role as JSON with the fields of YJUserExtraData.
     */
    @JavascriptInterface
    public void submitExtendData(String json) {
        // Parsed in the same way as the pay order, so malformed role JSON reaches submitExtendData
        // as null.
        final YJUserExtraData data = Utils.fromJson(json, YJUserExtraData.class);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YJAPI.getInstance().submitExtendData(activity, data);
            }
        });
    }
}
