/*
 * Changes the password using a current value and a new one. Submit checks only the new password's
 * length, then sends both trimmed values as ACTION_CHANGE_PASSWORD. An OK result for that action
 * shows a toast and closes the fragment. Any other clicked view, which is the header's close
 * button, dismisses it.
 */
package com.selvora.mobile.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selvora.common.StringUtils;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.net.model.BaseResultBean;

/**
 * Changes the logged-in account's password: the current one, then the new one.
 */
public class YJChangePwdDialogFragment extends YJBaseDialogFragment implements View.OnClickListener {
    private EditText etOldPwd;
    private EditText etNewPwd;
    private View btnSubmit;

    @Override
    protected String getLayoutName() {
        return "yj_fragment_change_pwd";
    }

    @Override
    protected void setupView(View view) {
        setupHeader(view, loadString("yj_title_change_pwd"), this);
        etOldPwd = (EditText) view.findViewById(loadId("yj_et_old_pwd"));
        etNewPwd = (EditText) view.findViewById(loadId("yj_et_new_pwd"));
        btnSubmit = view.findViewById(loadId("yj_btn_change_pwd_submit"));
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v != btnSubmit) {
            dismissAllowingStateLoss();
            return;
        }
        String newPwd = etNewPwd.getText().toString().trim();
        // The current password is not checked locally; it is sent trimmed as typed, even when
        // empty.
        if (!StringUtils.isPasswordLength(newPwd)) {
            ToastUtils.toastShow(getActivity(), loadString("yj_password_short_tips"));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(ActionCode.Argument.OLD_PASSWORD, etOldPwd.getText().toString().trim());
            bundle.putString(ActionCode.Argument.PASSWORD, newPwd);
            sendAction(ActionCode.ACTION_CHANGE_PASSWORD, bundle);
        }
    }

    @Override
    public void notifyDataChanged(int type, Object data) {
        // A failed result leaves the fragment open with the fields intact, so the user can retry.
        if (type == ActionCode.ACTION_CHANGE_PASSWORD && BaseResultBean.isOk(data)) {
            ToastUtils.toastShow(getActivity(), "密码修改成功");
            dismissAllowingStateLoss();
        }
    }
}
