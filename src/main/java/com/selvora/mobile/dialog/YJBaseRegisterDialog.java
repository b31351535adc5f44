package com.selvora.mobile.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.net.model.BaseResultBean;

/**
 * The common part of the register dialogs: the agreement check with its link, the checks before
 * sending and what follows a registration (the listener logs the new account in).
 */
public abstract class YJBaseRegisterDialog extends YJBaseDialog implements View.OnClickListener {
    protected CompoundButton cbAgreement;
    private View tvAgreement;

    public YJBaseRegisterDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void setupView(View content) {
        cbAgreement = (CompoundButton) content.findViewById(loadId("yj_cb_agreement"));
        tvAgreement = content.findViewById(loadId("yj_tv_agreement"));
        tvAgreement.setOnClickListener(this);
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
        if (v == tvAgreement) {
            sendAction(ActionCode.ACTION_REGISTER_AGREEMENT, null);
        }
    }

    protected boolean checkRegisteredInfo() {
        if (!cbAgreement.isChecked()) {
            ToastUtils.toastShow(getContext(), "为了您的账户安全，请确保同意平台服务条款！");
            return false;
        }
        return true;
    }

    protected String getPasswordShortNumericalTips() {
        return loadString("yj_password_short_tips");
    }

    /**
     * A registration that succeeded closes this dialog and the screen it was opened from; the
     * action listener then logs the account in.
     */
    protected void onRegisterSuccess(Object result, String account, String password) {
        if (BaseResultBean.isOk(result)) {
            ToastUtils.toastShow(getContext(), "注册成功：" + account);
            dismiss();
            if (getParentContainer() != null) {
                getParentContainer().close();
            }
        }
    }
}
