/*
 * Embeds the customer service web page for one service type in a dialog; the type comes in through
 * putArguments.
 */
package com.selvora.mobile.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvora.mobile.web.activity.YJOnlineActivity;

/**
 * Online customer service over the game: the server's customer service page for the service
 * type.
 */
public class YJOnlineServiceDialogFragment extends YJBaseDialogFragment {

    @Override
    protected String getLayoutName() {
        return "yj_fragment_online";
    }

    @Override
    protected void setupView(View view) {
        setupHeader(view, loadString("yj_float_online_title"), null);
        WebView web = (WebView) view.findViewById(loadId("yj_online_web"));
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        // putArguments has to run before the view is built, because the type is read from the
        // arguments bundle here.
        web.loadUrl(YJOnlineActivity.getServiceUrl(getArguments().getInt("serviceType")));
    }

    public void putArguments(int serviceType) {
        Bundle args = new Bundle();
        args.putInt("serviceType", serviceType);
        setArguments(args);
    }
}
