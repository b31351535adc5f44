package com.selvora.mobile.web.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvora.game.sdk.YJState;
import com.selvora.mobile.utils.Utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * The SDK's full-screen web window. It shows the page of the extra "url" with the other plain
 * extras (strings and numbers) added as query parameters, or else the online customer service
 * page for the int extra "serviceType".
 */
public class YJOnlineActivity extends Activity {
    public static String getServiceUrl(int serviceType) {
        return YJState.get().getDomain() + "/h5/kefu.php?type=" + serviceType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getPageUrl(getIntent()));
    }

    private static String getPageUrl(Intent intent) {
        String url = intent.getStringExtra("url");
        if (url == null) {
            return getServiceUrl(intent.getIntExtra("serviceType", 0));
        }
        Map<String, Object> params = new TreeMap<String, Object>();
        Bundle extras = intent.getExtras();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (!"url".equals(key) && (value instanceof String || value instanceof Number)) {
                params.put(key, value);
            }
        }
        return params.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + Utils.getUrlParamsByMap(params);
    }
}
