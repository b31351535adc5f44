/*
 * Builds its layout in code: a web view fills a frame, and a close button sits over the frame's
 * top end corner. It then resizes the window to the width and height extras and loads the address
 * extra into the web view.
 */
package com.selvora.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.selvora.mobile.web.wk.view.YJWebView;

/**
 * The notice shown before login: the page at the given address, in a window of the given size,
 * with a button that closes it.
 */
public class YJGameNotifyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing size extras default to MATCH_PARENT, so without them the window takes the full
        // available size.
        int width = getIntent().getIntExtra("YJGameNotifyActivity.width", ViewGroup.LayoutParams.MATCH_PARENT);
        int height = getIntent().getIntExtra("YJGameNotifyActivity.height", ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout root = new FrameLayout(this);
        YJWebView webView = new YJWebView(this);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(this);
        close.setText("\u5173\u95ed");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Added after the web view, so it is drawn on top of the page.
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        getWindow().setLayout(width, height);
        // A missing address extra passes null to load.
        webView.load(getIntent().getStringExtra("YJGameNotifyActivity.address"));
    }
}
