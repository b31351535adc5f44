package com.selvora.mobile.dialog;

import android.app.Activity;

import com.selvora.game.sdk.net.model.AccountInfo;

import java.util.List;

/**
 * (compile-only; filled by the account-screens issue)
 */
public class YJLoginDialog extends YJBaseDialog {

    public YJLoginDialog(Activity activity) {
        super(activity);
    }

    public static YJLoginDialog getInstance(Activity activity) {
        return new YJLoginDialog(activity);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().loginLayout());
    }

    public void setAccountText(String account) {
    }

    public void setPasswordText(String password) {
    }

    public void setOnClickLogin(OnClickLoginListener listener) {
    }

    public void setAuto(boolean auto) {
    }

    public void setList(List<AccountInfo> list) {
    }

    public void setDefaultRegPattern(int mode) {
    }

    public void hideProgress() {
    }

    public interface OnClickLoginListener {
        void onClick(String name, String password, boolean isCheckAuto, YJLoginDialog dialog);
    }
}
