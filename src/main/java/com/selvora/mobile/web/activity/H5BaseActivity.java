/*
 * Builds the H5 screen in code: a FrameLayout holding a full-size YJWebView, with a full-size
 * solid background view added after it. Because the background is added second, it is drawn on top
 * and hides the web view while it stays visible. The getters let other code reach both views.
 */
package com.selvora.mobile.web.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selvora.mobile.web.wk.view.YJWebView;

/**
 * The H5 host's screen: the game's web view with a background view over it until the first
 * page has loaded.
 */
public class H5BaseActivity extends Activity {
    private YJWebView webView;
    private View background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        webView = new YJWebView(this);
        // MATCH_PARENT on both views makes them fill the same area, so the later view covers the
        // earlier one completely.
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        background = new View(this);
        // The fixed opaque colour is what shows until the background view is hidden.
        background.setBackgroundColor(Color.rgb(0x1b, 0x2a, 0x41));
        root.addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    public YJWebView getWebview() {
        return webView;
    }

    public View getBackground() {
        return background;
    }
}
