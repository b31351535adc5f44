package com.selvora.mobile.dialog;

import android.content.Context;

/**
 * (compile-only; filled by the account-screens issue)
 */
public class YJAccountShowDialog extends YJBaseDialog {

    public YJAccountShowDialog(Context context, String name, String pwd) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().accountShowLayout());
    }

    protected void snapScreen() {
    }
}
