package com.selvora.mobile.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

/**
 * (compile-only; filled by the account-screens issue)
 */
public abstract class YJBaseRegisterDialog extends YJBaseDialog implements View.OnClickListener {
    protected CompoundButton cbAgreement;

    public YJBaseRegisterDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void setupView(View content) {
        onCreateView(content);
    }

    protected void onCreateView(View content) {
    }

    @Override
    protected ViewGroup.LayoutParams getLayoutParams() {
        return getDefaultLayoutParams();
    }

    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
    }

    protected boolean checkRegisteredInfo() {
        return true;
    }

    protected String getPasswordShortNumericalTips() {
        return "";
    }

    protected void onRegisterSuccess(Object result, String account, String password) {
    }
}
