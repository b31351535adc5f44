/*
 * Registers a new account from a typed account name and password. The register button validates
 * the input and sends ACTION_REGISTER_BY_ACCOUNT with both trimmed values. The answer comes back
 * through notifyDataChanged, which hands the same trimmed fields to the base class's
 * onRegisterSuccess. Validation runs here first and then defers to the base class's own check.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selvora.common.StringUtils;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.base.ActionCode;

/**
 * 账号注册
 */
public class YJRegisterByAccountDialog extends YJBaseRegisterDialog {
    private EditText etAccount;
    private EditText etPassword;
    private View btnRegister;

    public YJRegisterByAccountDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentLayoutId() {
        // The theme picks the layout name; it is not fixed in this class.
        return loadLayout(getSDKTheme().registerLayout(100));
    }

    @Override
    protected void onCreateView(View view) {
        setTitleText(loadString("yj_title_register_account"));
        etAccount = (EditText) view.findViewById(loadId("yj_et_register_account"));
        etPassword = (EditText) view.findViewById(loadId("yj_et_register_password"));
        btnRegister = view.findViewById(loadId("yj_btn_register_account"));
        btnRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class's click handling runs first for every click; this class only adds the
        // register button's path.
        super.onClick(v);
        if (v == btnRegister && checkRegisteredInfo()) {
            Bundle bundle = new Bundle();
            bundle.putString(ActionCode.Argument.ACCOUNT, etAccount.getText().toString().trim());
            bundle.putString(ActionCode.Argument.PASSWORD, etPassword.getText().toString().trim());
            sendAction(ActionCode.ACTION_REGISTER_BY_ACCOUNT, bundle);
        }
    }

    /**
     * Returns true only when the trimmed account is non-empty, the trimmed password passes
     * isPasswordLength and the base check also passes. The account is checked before the password,
     * and each failing case shows its own toast and returns false.
     */
    @Override
    protected boolean checkRegisteredInfo() {
        if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
            ToastUtils.toastShow(getContext(), "账号不能为空");
        } else if (!StringUtils.isPasswordLength(etPassword.getText().toString().trim())) {
            ToastUtils.toastShow(getContext(), getPasswordShortNumericalTips());
        } else {
            return super.checkRegisteredInfo();
        }
        return false;
    }

    @Override
    public void notifyDataChanged(int type, Object data) {
        if (type == ActionCode.ACTION_REGISTER_BY_ACCOUNT) {
            // The fields are read again when the answer arrives; they are not taken from the
            // request that was sent.
            onRegisterSuccess(data, etAccount.getText().toString().trim(), etPassword.getText().toString().trim());
        }
    }
}
