package com.selvora.mobile.dialog;

import android.app.Activity;

/**
 * (compile-only; filled by the account-screens issue)
 */
public class YJForgetPwdDialog extends YJBaseDialog {

    public YJForgetPwdDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentLayoutId() {
        return 0;
    }
}
