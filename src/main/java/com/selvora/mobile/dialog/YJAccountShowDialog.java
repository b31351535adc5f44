package com.selvora.mobile.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selvora.game.sdk.base.ActionCode;

/**
 * Shows a generated (guest) account's name and password so the player can keep them.
 */
public class YJAccountShowDialog extends YJBaseDialog {
    private final String name;
    private final String pwd;

    public YJAccountShowDialog(Context context, String name, String pwd) {
        super(context);
        this.name = name;
        this.pwd = pwd;
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().accountShowLayout());
    }

    @Override
    protected void setupView(View view) {
        setTitleText(loadString("yj_title_account_show"));
        ((TextView) view.findViewById(loadId("yj_tv_account_show_name"))).setText(String.format(loadString("yj_account_show_name_text"), name));
        ((TextView) view.findViewById(loadId("yj_tv_account_show_pwd"))).setText(String.format(loadString("yj_account_show_pwd_text"), pwd));
    }

    /**
     * Asks for a snapshot of this dialog; the answer is
     * notifyDataChanged(ACTION_SNAP_SCREEN, "snapScreen").
     */
    protected void snapScreen() {
        sendAction(ActionCode.ACTION_SNAP_SCREEN, null);
    }
}
