/*
 * Lets the user choose a new password for an account given by the caller, reusing the generic
 * single-input layout. setupView fills the title, the account line, a masked password field and
 * the submit button. Submitting checks the password length and then sends ACTION_SET_PASSWORD with
 * the account and the password. Only an OK result for that action shows a toast and closes the
 * dialog, so a failed result leaves it open for another try.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvora.common.StringUtils;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.net.model.BaseResultBean;

/**
 * Sets a new password for an account whose code was verified.
 */
public class YJSetPwdDialog extends YJBaseDialog implements View.OnClickListener {
    private final String account;
    private EditText etPassword;

    public YJSetPwdDialog(Activity activity, String account) {
        super(activity);
        this.account = account;
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("yj_dialog_input");
    }

    @Override
    protected void setupView(View view) {
        setTitleText(loadString("yj_title_set_pwd"));
        ((TextView) view.findViewById(loadId("yj_tv_input_tip"))).setText(String.format(loadString("yj_account_show_name_text"), account));
        etPassword = (EditText) view.findViewById(loadId("yj_et_input"));
        etPassword.setHint(loadString("yj_new_pwd_hint"));
        // TEXT combined with the PASSWORD variation masks the typed characters, replacing whatever
        // input type the shared layout declares.
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        TextView btnOk = (TextView) view.findViewById(loadId("yj_btn_input_submit"));
        btnOk.setText(loadString("yj_show_ensure"));
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so surrounding spaces don't count towards the length check and are not sent.
        String password = etPassword.getText().toString().trim();
        if (!StringUtils.isPasswordLength(password)) {
            ToastUtils.toastShow(getContext(), loadString("yj_password_short_tips"));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(ActionCode.Argument.ACCOUNT, account);
            bundle.putString(ActionCode.Argument.PASSWORD, password);
            sendAction(ActionCode.ACTION_SET_PASSWORD, bundle);
        }
    }

    @Override
    public void notifyDataChanged(int type, Object data) {
        if (type == ActionCode.ACTION_SET_PASSWORD && BaseResultBean.isOk(data)) {
            ToastUtils.toastShow(getContext(), "密码修改成功，请用新密码登录");
            dismiss();
        }
    }
}
