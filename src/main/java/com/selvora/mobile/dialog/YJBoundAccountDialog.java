/*
 * On setup it asks the action listener for the phone's accounts. The reply comes back through
 * notifyDataChanged, and each account becomes a clickable row. A click reports the chosen name to
 * the parent container under ACTION_BOUND_ACCOUNT_LIST and then dismisses; YJForgetPwdDialog uses
 * that report to fill its account field.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.net.model.BaseResultBean;

import java.util.List;

/**
 * The accounts bound to a phone; picking one hands its name to the screen that opened this one.
 */
public class YJBoundAccountDialog extends YJBaseDialog {
    private final String phone;
    private LinearLayout llAccounts;

    public YJBoundAccountDialog(Activity activity, String phone) {
        super(activity);
        this.phone = phone;
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("yj_dialog_bound_account");
    }

    @Override
    protected void setupView(View view) {
        setTitleText(loadString("yj_title_bound_account"));
        llAccounts = (LinearLayout) view.findViewById(loadId("yj_ll_bound_accounts"));
        Bundle bundle = new Bundle();
        bundle.putString(ActionCode.Argument.PHONE, phone);
        // Sent during setup, so rows appear only if a listener was set before show.
        sendAction(ActionCode.ACTION_BOUND_ACCOUNT_LIST, bundle);
    }

    @Override
    public void notifyDataChanged(int type, Object data) {
        // Only a reply of this action type whose data is a List is used; ret is not looked at.
        if (type != ActionCode.ACTION_BOUND_ACCOUNT_LIST || !(data instanceof BaseResultBean) || !(((BaseResultBean<?>) data).data instanceof List)) {
            return;
        }
        List<?> accounts = (List<?>) ((BaseResultBean<?>) data).data;
        // An empty list gives one placeholder row without a click handler; the loop then adds
        // nothing.
        if (accounts.isEmpty()) {
            addItem(loadString("yj_bound_account_none"), null);
        }
        for (Object account : accounts) {
            // Each element is shown as its string form, and rows are appended, so a second reply
            // adds to the first.
            addItem(String.valueOf(account), String.valueOf(account));
        }
    }

    private void addItem(String text, final String account) {
        TextView item = new TextView(mContext);
        item.setText(text);
        item.setPadding(0, 12, 0, 12);
        // A null account marks the placeholder row.
        if (account != null) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getParentContainer() != null) {
                        getParentContainer().notifyDataChanged(ActionCode.ACTION_BOUND_ACCOUNT_LIST, account);
                    }
                    dismiss();
                }
            });
        }
        llAccounts.addView(item);
    }
}
