package com.selvora.mobile.dialog;

import android.app.Activity;

/**
 * (compile-only; filled by the account-screens issue)
 */
public class YJRegisterByAccountDialog extends YJBaseRegisterDialog {

    public YJRegisterByAccountDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().registerLayout(100));
    }
}
