/*
 * Reuses the generic input layout, filling its tip, hint and button text for the code step.
 * Submitting sends the trimmed code to the action listener. The dialog closes only when the
 * listener reports an OK result for ACTION_FIND_PASSWORD_VERIFY through notifyDataChanged.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.net.model.BaseResultBean;

/**
 * 找回密码: the code sent to the bound phone; once it is verified a new password can be set.
 */
public class YJFindPasswordDialog extends YJBaseDialog implements View.OnClickListener {
    private EditText etCode;

    public YJFindPasswordDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("yj_dialog_input");
    }

    @Override
    protected void setupView(View view) {
        setTitleText(loadString("yj_title_find_pwd"));
        ((TextView) view.findViewById(loadId("yj_tv_input_tip"))).setText(loadString("yj_find_pwd_tip"));
        etCode = (EditText) view.findViewById(loadId("yj_et_input"));
        etCode.setHint(loadString("yj_code_hint"));
        TextView btnNext = (TextView) view.findViewById(loadId("yj_btn_input_submit"));
        btnNext.setText(loadString("yj_next_text"));
        // Only the submit button uses this listener, so onClick does not check which view was
        // clicked.
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so a code of only spaces counts as empty and is never sent.
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.toastShow(getContext(), "验证码不能为空");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(ActionCode.Argument.CODE, code);
            sendAction(ActionCode.ACTION_FIND_PASSWORD_VERIFY, bundle);
        }
    }

    @Override
    public void notifyDataChanged(int type, Object data) {
        // A failed reply, or one for another action, leaves the dialog open with the field as
        // typed, ready for another try.
        if (type == ActionCode.ACTION_FIND_PASSWORD_VERIFY && BaseResultBean.isOk(data)) {
            dismiss();
        }
    }
}
