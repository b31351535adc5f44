package com.selvora.mobile.fragment;

import android.view.View;

/**
 * (compile-only; filled by the account-screens issue)
 */
public class YJTipDialogFragment extends YJBaseDialogFragment {

    @Override
    protected String getLayoutName() {
        return "";
    }

    @Override
    protected void setupView(View view) {
    }

    public void setDialogArguments(String title, String content, String positive, String negative) {
    }

    public void setDialogArguments(String title, String content, String positive, String negative, String tip) {
    }

    public void hideNegativeButton(boolean hide) {
    }

    public void setPositiveClickListener(android.content.DialogInterface.OnClickListener listener) {
    }

    public void setCancelClickListener(android.content.DialogInterface.OnClickListener listener) {
    }

    public void setCloseListener(IDismissListener listener) {
    }
}
