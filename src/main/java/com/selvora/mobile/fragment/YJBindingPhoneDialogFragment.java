/*
 * Binds a phone number in two steps: the get-code button requests a code for the typed number, and
 * the bind button then sends the number with that code. Both paths build the same bundle of
 * trimmed phone and code, and both first check the number with isChinaPhone. Results come back
 * through notifyDataChanged, which re-enables the code button after a failed send and closes the
 * fragment after a successful bind. The header's close button is routed to this class's onClick as
 * well.
 */
package com.selvora.mobile.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selvora.common.StringUtils;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.net.model.BaseResultBean;

/**
 * Binds a phone to the logged-in account with a code sent to it.
 */
public class YJBindingPhoneDialogFragment extends YJBaseDialogFragment implements View.OnClickListener {
    private EditText etPhone;
    private EditText etCode;
    private View btnGetCode;
    private View btnBind;

    @Override
    protected String getLayoutName() {
        return "yj_fragment_bind_phone";
    }

    @Override
    protected void setupView(View view) {
        setupHeader(view, loadString("yj_title_bind_phone"), this);
        etPhone = (EditText) view.findViewById(loadId("yj_et_bind_phone"));
        etCode = (EditText) view.findViewById(loadId("yj_et_bind_code"));
        btnGetCode = view.findViewById(loadId("yj_btn_bind_get_code"));
        btnGetCode.setOnClickListener(this);
        btnBind = view.findViewById(loadId("yj_btn_bind_submit"));
        btnBind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the two buttons is the header's close button, registered in
        // setupHeader, so that click dismisses the fragment.
        if (v != btnGetCode && v != btnBind) {
            dismissAllowingStateLoss();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(ActionCode.Argument.PHONE, etPhone.getText().toString().trim());
        bundle.putString(ActionCode.Argument.CODE, etCode.getText().toString().trim());
        // Checked for both buttons, so a bad number never disables the code button and never sends
        // a request.
        if (!StringUtils.isChinaPhone(bundle.getString(ActionCode.Argument.PHONE))) {
            ToastUtils.toastShow(getActivity(), "手机号码格式错误");
        } else if (v == btnGetCode) {
            // Enabled again when the code could not be sent.
            btnGetCode.setEnabled(false);
            sendAction(ActionCode.ACTION_BIND_PHONE_CODE, bundle);
        } else if (TextUtils.isEmpty(bundle.getString(ActionCode.Argument.CODE))) {
            ToastUtils.toastShow(getActivity(), "验证码不能为空");
        } else {
            sendAction(ActionCode.ACTION_BIND_PHONE, bundle);
        }
    }

    @Override
    public void notifyDataChanged(int type, Object data) {
        boolean ok = BaseResultBean.isOk(data);
        if (type == ActionCode.ACTION_BIND_PHONE_CODE) {
            // An OK send keeps the button disabled after the code goes out; a failed send
            // re-enables it for another try.
            btnGetCode.setEnabled(!ok);
            if (ok) {
                ToastUtils.toastShow(getActivity(), "验证码已发送");
            }
        } else if (type == ActionCode.ACTION_BIND_PHONE && ok) {
            ToastUtils.toastShow(getActivity(), "手机绑定成功");
            dismissAllowingStateLoss();
        }
    }
}
