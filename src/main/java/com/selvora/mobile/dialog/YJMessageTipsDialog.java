package com.selvora.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * (compile-only; filled by the account-screens issue)
 */
public class YJMessageTipsDialog extends Dialog {

    public YJMessageTipsDialog(Activity activity, String title, String msg, String left, String right) {
        super(activity);
    }
}
