package com.selvora.mobile.fragment;

import android.view.View;
import android.widget.TextView;

import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.base.ActionCode;

/**
 * The account centre: the account name, and bind phone, ID verify, change password and switch
 * account.
 */
public class YJHomeDialogFragment extends YJBaseDialogFragment implements View.OnClickListener {
    private View bindPhone;
    private View realName;
    private View modifyPassword;
    private View switchAccount;

    @Override
    protected String getLayoutName() {
        return "yj_fragment_home";
    }

    @Override
    protected void setupView(View view) {
        setupHeader(view, loadString("yj_float_home_title"), this);
        ((TextView) view.findViewById(loadId("yj_home_account"))).setText(String.format(loadString("yj_float_home_account_text"), YJState.get().getUname()));
        bindPhone = view.findViewById(loadId("yj_home_bind_phone"));
        realName = view.findViewById(loadId("yj_home_realname"));
        modifyPassword = view.findViewById(loadId("yj_home_modify_pwd"));
        bindPhone.setOnClickListener(this);
        realName.setOnClickListener(this);
        modifyPassword.setOnClickListener(this);
        switchAccount = view.findViewById(loadId("yj_home_switch"));
        switchAccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == bindPhone) {
            sendAction(ActionCode.ACTION_REQUEST_BIND_PHONE, null);
        } else if (v == realName) {
            sendAction(ActionCode.ACTION_REQUEST_REALNAME, null);
        } else if (v == modifyPassword) {
            sendAction(ActionCode.ACTION_MODIFY_PASSWORD, null);
        } else {
            // Close, or switch account: the account centre belongs to the old account.
            if (v == switchAccount) {
                sendAction(ActionCode.ACTION_SWITCH_ACCOUNT, null);
            }
            close();
        }
    }
}
