package com.selvora.mobile.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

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
        ((TextView) view.findViewById(loadId("yj_tv_dialog_title"))).setText(loadString("yj_title_agreement"));
        view.findViewById(loadId("yj_btn_dialog_left")).setVisibility(View.GONE);
        view.findViewById(loadId("yj_iv_dialog_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        ((WebView) view.findViewById(loadId("yj_wv_agreement"))).loadUrl(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
