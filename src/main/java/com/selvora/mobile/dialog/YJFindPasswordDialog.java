package com.selvora.mobile.dialog;

import android.app.Activity;

/**
 * (compile-only; filled by the account-screens issue)
 */
public class YJFindPasswordDialog extends YJBaseDialog {

    public YJFindPasswordDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentLayoutId() {
        return 0;
    }
}
