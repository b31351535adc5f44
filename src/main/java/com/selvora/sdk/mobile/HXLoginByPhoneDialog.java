/*
 * Turns the phone registration dialog into a phone-plus-code login: it hides the password field,
 * retitles the screen and button, and sends login, code-request and customer-service actions with
 * Bundle arguments. Results come back through notifyDataChanged. A login notification closes both
 * this dialog and the container dialog passed in. A code-request result either confirms that the
 * code was sent or re-enables the code button. Other clicks and notifications fall through to the
 * parent.
 */
package com.selvora.sdk.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.net.model.LoginBaseResultBean;
import com.selvora.mobile.dialog.YJRegisterByPhoneDialog;
import com.selvora.sdk.HXWxgzhActionCode;

public class HXLoginByPhoneDialog extends YJRegisterByPhoneDialog {


    /**
     * This is the dialog that opened this one; it is closed together with this dialog when a login
     * notification arrives.
     */
    private final Dialog containerDialog;

    public HXLoginByPhoneDialog(Activity context, Dialog dialog) {
        super(context);
        this.containerDialog = dialog;
    }

    @Override
    protected int getContentLayoutId() {
        // Mode 101 selects the phone layout in WxgzhTheme, where any mode other than 100 does.
        return loadLayout(getSDKTheme().registerLayout(101));
    }

    @Override
    protected void onCreateView(View view) {
        super.onCreateView(view);

        setTitleText(loadString("hx_phone_login"));

        passwordLayout = view.findViewById(loadId("hx_register_input_password_layout"));
        passwordLayout.setVisibility(View.GONE);

        btnRegister.setText(loadString("hx_phone_login"));

        tvCustomer = view.findViewById(loadId("yj_login_customer"));
        tvCustomer.setOnClickListener(this);
    }

    private View passwordLayout;
    private View tvCustomer;

    @Override
    public void onClick(View view) {
        if (view == btnRegister) {
            // Only the phone, the code and the agreement box are checked, and the bundle carries
            // only the phone and the code, since the password field is hidden.
            if (checkRegisteredInfo()) {
                etPhone.clearFocus();
                etPassword.clearFocus();
                etCode.clearFocus();
                Bundle bundle = new Bundle();
                bundle.putString(ActionCode.Argument.PHONE, etPhone.getText().toString().trim());
                bundle.putString(ActionCode.Argument.CODE, etCode.getText().toString().trim());
                sendAction(HXWxgzhActionCode.ACTION_REQUEST_REGISTER_BY_PHONE_OR_REGISTER, bundle);
            }
        } else if (view == btnGetCode) {
            if (checkPhoneInput()) {
                // The code button is disabled before the request is sent and is enabled again in
                // notifyDataChanged when the result is null or its ret is not 1.
                updateCodeState(false);
                Bundle bundle = new Bundle();
                bundle.putString(ActionCode.Argument.PHONE, etPhone.getText().toString());
                sendAction(HXWxgzhActionCode.ACTION_REQUEST_REGISTER_BY_PHONE_OR_REGISTER_CODE, bundle);
            }
        } else if (view == tvCustomer) {
            Bundle bundle = new Bundle();
            bundle.putInt(ActionCode.Argument.CODE, 0);
            sendAction(ActionCode.ACTION_CUSTOMER_SERVICE, bundle);
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected boolean checkRegisteredInfo() {
        // The checks run in order and stop at the first failure, so at most one toast is shown:
        // the phone first, then a non-empty code, then the agreement box.
        boolean correct = checkPhoneInput();
        if (correct) {
            if (TextUtils.isEmpty(etCode.getText())) {
                correct = false;
                ToastUtils.toastShow(getContext(), "验证码不能为空");
            } else if (!cbAgreement.isChecked()) {
                correct = false;
                ToastUtils.toastShow(getContext(), "为了您的账户安全，请确保同意平台服务条款！");
            }
        }
        return correct;
    }

    @Override
    public void notifyDataChanged(int flag, Object data) {
        switch (flag) {
            case HXWxgzhActionCode.ACTION_REQUEST_REGISTER_BY_PHONE_OR_REGISTER:
                // Any login notification closes both this dialog and its container.
                dismiss();
                containerDialog.dismiss();
                break;
            case HXWxgzhActionCode.ACTION_REQUEST_REGISTER_BY_PHONE_OR_REGISTER_CODE:
                LoginBaseResultBean resultBean = (LoginBaseResultBean) data;
                if (resultBean != null && resultBean.ret == 1) {
                    ToastUtils.toastShow(getContext(), "验证码已发送");
                } else {
                    updateCodeState(true);
                }
                break;
            default:
                break;
        }
        // The parent is still notified for every flag, including the two handled above.
        super.notifyDataChanged(flag, data);
    }
}
