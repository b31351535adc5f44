package com.selvora.mobile.fragment;

import android.view.View;

/**
 * (compile-only; filled by the account-screens issue)
 */
public class YJChangePwdDialogFragment extends YJBaseDialogFragment {

    @Override
    protected String getLayoutName() {
        return "";
    }

    @Override
    protected void setupView(View view) {
    }
}
