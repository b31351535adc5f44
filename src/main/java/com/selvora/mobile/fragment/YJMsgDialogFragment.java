package com.selvora.mobile.fragment;

import android.view.View;

/**
 * (compile-only; filled by the float-view issue)
 */
public class YJMsgDialogFragment extends YJBaseDialogFragment {

    @Override
    protected String getLayoutName() {
        return "";
    }

    @Override
    protected void setupView(View view) {
    }
}
