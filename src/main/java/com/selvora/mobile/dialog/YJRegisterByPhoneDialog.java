/*
 * Phone-number registration dialog: it checks the phone number, asks for an SMS code, sends phone,
 * code and password as actions, and handles the replies in notifyDataChanged. The code button and
 * a 60-second CountDownTimer are driven together through updateCodeState. Disabling the button
 * starts the countdown; enabling it restores the label and cancels the countdown; and onFinish
 * enables it again. isRegistering allows only one registration request at a time. exitRegister
 * clears that flag and enables the code button, both when the reply arrives and when the dialog is
 * dismissed. A link switches to account registration, and the WXGZH theme adds a customer service
 * entry.
 */
package com.selvora.mobile.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.selvora.common.StringUtils;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.net.model.LoginBaseResultBean;

/**
 * 手机注册
 */

public class YJRegisterByPhoneDialog extends YJBaseRegisterDialog {

    private static final String TAG = "YJRegisterByPhoneDialog";

    protected EditText etPhone;

    protected EditText etCode;

    protected Button btnGetCode;
    /**
     * Counts down 60 s in 1 s steps, and each tick shows the whole seconds left through the
     * yj_retry_interval_text format; for example, 42500 ms left shows 42.
     */
    private CountDownTimer timer = new CountDownTimer(60000L, 1000L) {
        @SuppressLint({"SetTextI18n"})
        public void onTick(long millisUntilFinished) {
            btnGetCode.setText(String.format(getString("yj_retry_interval_text"), millisUntilFinished / 1000L));
        }

        public void onFinish() {
            // When the countdown ends, the button is enabled and its default label comes back.
            updateCodeState(true);
        }
    };

    protected EditText etPassword;

    protected Button btnRegister;

    protected View viewRegAccount;

    protected boolean isRegistering = false;

    private ViewGroup.LayoutParams mLayoutParams;
    private View tvCustomer;

    public YJRegisterByPhoneDialog(Activity context) {
        super(context);
        mLayoutParams = getDefaultLayoutParams();
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().registerLayout(101));
    }

    @Override
    protected void onCreateView(View contentView) {
        setTitleText(loadString("yj_title_register_phone_text"));

        etPhone = (EditText) contentView.findViewById(loadId("yj_et_register_phone"));

        etCode = (EditText) contentView.findViewById(loadId("yj_et_register_code"));
        btnGetCode = (Button) contentView.findViewById(loadId("yj_btn_get_verify_code"));
        // The dialog itself listens to the code, register and account-switch views, and onClick
        // tells them apart by reference.
        btnGetCode.setOnClickListener(this);


        etPassword = (EditText) contentView.findViewById(loadId("yj_et_register_password"));
        btnRegister = (Button) contentView.findViewById(loadId("yj_btn_register_phone"));
        btnRegister.setOnClickListener(this);
        viewRegAccount = contentView.findViewById(loadId("yj_layout_account_register"));
        viewRegAccount.setOnClickListener(this);
        // Only under the theme named "WXGZH" are the tip and customer views wired up. Under any
        // other theme, tvCustomer stays null.
        if ("WXGZH".equals(YJState.get().getThemeName())) {
            // The tip view is looked up from the dialog, not from contentView. Its empty listener
            // lets it take clicks without doing anything.
            findViewById(loadId("tv_login_tip")).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
            tvCustomer = contentView.findViewById(loadId("yj_login_customer"));
            tvCustomer.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and then each known view is matched by
        // reference.
        super.onClick(v);
        if (v == btnGetCode) {
            if (checkPhoneInput()) {
                // The button is disabled and the countdown started before ACTION_REGISTER_CODE is
                // sent, so repeated taps cannot send a second request. A failed reply enables the
                // button again.
                updateCodeState(false);
                Bundle bundle = new Bundle();
                bundle.putString(ActionCode.Argument.PHONE, etPhone.getText().toString());
                sendAction(ActionCode.ACTION_REGISTER_CODE, bundle);
            }
        } else if (v == btnRegister) {
            if (checkRegisteredInfo()) {
                // Focus is cleared from all three fields before the registration request is sent.
                etPhone.clearFocus();
                etPassword.clearFocus();
                etCode.clearFocus();
                toRegister(etPhone.getText().toString().trim(),
                        etCode.getText().toString().trim(),
                        etPassword.getText().toString().trim());
            }
        } else if (v == viewRegAccount) {
            // dismiss runs exitRegister, so the flag and the code button are reset before the
            // account dialog takes over with the same action listener and parent container.
            dismiss();
            YJRegisterByAccountDialog registerDialog = new YJRegisterByAccountDialog(getActivity());
            registerDialog.setActionListener(actionListener);
            registerDialog.setParentContainer(getParentContainer());
            registerDialog.show();
        }
        // This check sits outside the else-if chain. tvCustomer is only set under the WXGZH theme,
        // so elsewhere this branch never fires.
        if(v == tvCustomer){
            Bundle bundle=new Bundle();
            bundle.putInt(ActionCode.Argument.CODE,0);
            sendAction(ActionCode.ACTION_CUSTOMER_SERVICE,bundle);
        }
    }

    /**
     * 验证手机号是否合法
     */
    protected boolean checkPhoneInput() {
        // A toast is shown and false returned at the first failing check: first an empty value
        // after trimming, then a number that StringUtils.isChinaPhone rejects.
        boolean passed = false;
        String phone = etPhone.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toastShow(getContext(), "请填写手机号码");
        } else if (!StringUtils.isChinaPhone(phone)) {
            ToastUtils.toastShow(getContext(), "手机号码格式错误");
        } else {
            passed = true;
        }
        return passed;
    }

    /**
     * 验证注册信息
     */
    @Override
    protected boolean checkRegisteredInfo() {
        boolean passed = false;

        // Checks run in order and stop at the first failure, each with its own toast: phone, then
        // a non-empty code, then password length.
        if (checkPhoneInput()) { //手机号验证通过
            if (TextUtils.isEmpty(etCode.getText())) {
                ToastUtils.toastShow(getContext(), "验证码不能为空");
            } else if (6 > etPassword.getText().length() || etPassword.getText().length() > 8) {
                ToastUtils.toastShow(getContext(),getPasswordShortNumericalTips());
            } else {
                // The base class check decides only after all local checks have passed.
                passed = super.checkRegisteredInfo();
            }
        }
        return passed;

    }

    /**
     * 注册
     */
    private void toRegister(String phone, String code, String password) {
        // isRegistering blocks a second ACTION_REGISTER_BY_PHONE until exitRegister clears it,
        // either on its reply or on dismiss.
        if (!isRegistering) {
            isRegistering = true;
            Bundle bundle = new Bundle();
            bundle.putString(ActionCode.Argument.PHONE, phone);
            bundle.putString(ActionCode.Argument.CODE, code);
            bundle.putString(ActionCode.Argument.PASSWORD, password);
            sendAction(ActionCode.ACTION_REGISTER_BY_PHONE, bundle);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        exitRegister();
    }

    protected void exitRegister() {
        isRegistering = false;
        updateCodeState(true);
    }

    /**
     * Enabling also cancels a running countdown, so after a failed code reply or a dismiss, later
     * ticks cannot overwrite the restored label.
     */
    protected void updateCodeState(boolean enabled) {
        btnGetCode.setEnabled(enabled);
        if (enabled) {
            btnGetCode.setText(loadString("yj_get_verification_code_text"));
            if (timer != null) {
                timer.cancel();
            }
        } else {
            if (timer != null) {
                timer.start();
            }
        }
    }

    @Override
    public void notifyDataChanged(int reqCode, Object value) {
        // For ACTION_REGISTER_CODE, only a non-null bean with ret == 1 counts as sent. Anything
        // else enables the code button at once. For ACTION_REGISTER_BY_PHONE, any value clears the
        // flag first and is then passed to onRegisterSuccess with the trimmed phone and password.
        switch (reqCode) {
            case ActionCode.ACTION_REGISTER_CODE:
                // For this request, value is cast straight to LoginBaseResultBean, so it has to be
                // that type or null.
                LoginBaseResultBean resultBean = (LoginBaseResultBean) value;
                if (resultBean != null && resultBean.ret == 1) {
                    ToastUtils.toastShow(getContext(), "验证码已发送");
                } else {
                    updateCodeState(true);
                }
                break;
            case ActionCode.ACTION_REGISTER_BY_PHONE:
                exitRegister();
                onRegisterSuccess(value,
                        etPhone.getText().toString().trim(),
                        etPassword.getText().toString().trim());
                break;
        }
    }


}
