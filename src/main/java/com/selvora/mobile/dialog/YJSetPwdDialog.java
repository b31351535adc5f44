package com.selvora.mobile.dialog;

import android.app.Activity;

/**
 * (compile-only; filled by the account-screens issue)
 */
public class YJSetPwdDialog extends YJBaseDialog {

    public YJSetPwdDialog(Activity activity, String account) {
        super(activity);
    }

    @Override
    protected int getContentLayoutId() {
        return 0;
    }
}
