package com.selvora.mobile.dialog;

import android.app.Activity;

/**
 * (compile-only; filled by the account-screens issue)
 */
public class YJBoundAccountDialog extends YJBaseDialog {

    public YJBoundAccountDialog(Activity activity, String phone) {
        super(activity);
    }

    @Override
    protected int getContentLayoutId() {
        return 0;
    }
}
