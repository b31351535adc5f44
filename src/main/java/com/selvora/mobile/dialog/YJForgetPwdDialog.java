package com.selvora.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selvora.common.StringUtils;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.net.model.BaseResultBean;

/**
 * 忘记密码: the account and the phone bound to it; the next step sends a code to that phone.
 * The link lists the phone's accounts for a player who forgot the account name.
 */
public class YJForgetPwdDialog extends YJBaseDialog implements View.OnClickListener {
    private EditText etAccount;
    private EditText etPhone;
    private View btnNext;
    private View tvBound;

    public YJForgetPwdDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("yj_dialog_forget_pwd");
    }

    @Override
    protected void setupView(View view) {
        setTitleText(loadString("yj_title_forget_pwd"));
        etAccount = (EditText) view.findViewById(loadId("yj_et_forget_account"));
        etPhone = (EditText) view.findViewById(loadId("yj_et_forget_phone"));
        btnNext = view.findViewById(loadId("yj_btn_forget_next"));
        btnNext.setOnClickListener(this);
        tvBound = view.findViewById(loadId("yj_tv_forget_bound"));
        tvBound.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = etPhone.getText().toString().trim();
        String account = etAccount.getText().toString().trim();
        Bundle bundle = new Bundle();
        bundle.putString(ActionCode.Argument.PHONE, phone);
        bundle.putString(ActionCode.Argument.ACCOUNT, account);
        if (!StringUtils.isChinaPhone(phone)) {
            ToastUtils.toastShow(getContext(), "手机号码格式错误");
        } else if (v == tvBound) {
            sendAction(ActionCode.ACTION_SHOW_BOUND_ACCOUNTS, bundle);
        } else if (TextUtils.isEmpty(account)) {
            ToastUtils.toastShow(getContext(), "账号不能为空");
        } else {
            sendAction(ActionCode.ACTION_FIND_PASSWORD_CODE, bundle);
        }
    }

    @Override
    public void notifyDataChanged(int type, Object data) {
        // The code went out (the listener opens the next step), or an account was picked from the
        // phone's list.
        if (type == ActionCode.ACTION_FIND_PASSWORD_CODE && BaseResultBean.isOk(data)) {
            dismiss();
        } else if (type == ActionCode.ACTION_BOUND_ACCOUNT_LIST && data instanceof String) {
            etAccount.setText((String) data);
        }
    }
}
