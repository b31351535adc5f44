package com.selvora.mobile.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.mobile.utils.YJSharePreferences;

/**
 * The account centre: the account name, and bind phone, ID verify, change password and switch
 * account. As inner page 600 it opens at YJState.pageIndex: 10010 the message list and 10011
 * the gift list instead, 10009 (and 10012) here, going on to the real-name screen once when
 * yj_jump_fcm is saved.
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
    public void onStart() {
        super.onStart();
        int page = YJState.get().pageIndex;
        if (page == 10010 || page == 10011) {
            sendAction(page == 10010 ? ActionCode.ACTION_MESSAGE : ActionCode.ACTION_GIFT, null);
            close();
        } else if (page == 10009 && YJSharePreferences.get(getActivity(), "yj_jump_fcm", false)) {
            YJSharePreferences.save(getActivity(), "yj_jump_fcm", false);
            YJFcmDialogFragment fcmDialogFragment = new YJFcmDialogFragment();
            fcmDialogFragment.setDialogArguments(true, DialogInterface.BUTTON_NEGATIVE);
            fcmDialogFragment.setActionListener(actionListener);
            fcmDialogFragment.show(getActivity());
        }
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
