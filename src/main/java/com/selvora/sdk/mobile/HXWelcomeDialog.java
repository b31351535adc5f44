/*
 * Adds a phone-login button to the welcome dialog and forwards its clicks to the login click
 * listener, while every other click goes to the parent. A static field holds the most recently
 * constructed dialog, and getInstance returns it again while the context matches.
 */
package com.selvora.sdk.mobile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.selvora.mobile.dialog.YJWelcomeDialog;

public class HXWelcomeDialog extends YJWelcomeDialog {

    private View loginPhoneBtn;

    private static HXWelcomeDialog instance;

    public HXWelcomeDialog(@NonNull Context context) {
        super(context);
        // Every construction replaces the shared instance, including constructions that do not go
        // through getInstance.
        instance = this;
    }

    /**
     * An existing instance is reused only for the same context; another context gets a new dialog.
     */
    public static HXWelcomeDialog getInstance(Context context) {
        if (instance == null || instance.mContext != context) {
            instance = new HXWelcomeDialog(context);
        }

        return instance;
    }

    @Override
    protected void setupView(View view) {
        super.setupView(view);

        loginPhoneBtn = view.findViewById(loadId("hx_wxgzh_login_by_phone"));
        loginPhoneBtn.setOnClickListener(this);
    }

    @Override
    protected ViewGroup.LayoutParams getLayoutParams() {
        return super.getLayoutParams();
    }

    private OnLoginClickListener loginClickListener;

    @Override
    public void setLoginClickListener(OnLoginClickListener loginClickListener) {
        // The listener is kept here for the phone-button click and is still passed to the parent
        // for its own buttons.
        this.loginClickListener = loginClickListener;
        super.setLoginClickListener(loginClickListener);
    }

    @Override
    public void onClick(View v) {
        if (v == loginPhoneBtn) {
            if (loginClickListener != null) {
                // The listener receives both this dialog and the static instance, which differ if
                // a newer dialog has been built since this one.
                loginClickListener.onClickPhoneLogin(this, instance);
            }
        } else {
            super.onClick(v);
        }
    }

}
