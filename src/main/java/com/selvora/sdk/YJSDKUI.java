/*
 * Declares the screens that the SDK's flows open, adding login, registration, account-recovery and
 * verification screens to the base IUI operations. YJSDKActionListener opens several of them in
 * answer to action codes, passing the IActionContainer that later results should reach.
 */
package com.selvora.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IUI;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.mobile.dialog.YJWelcomeDialog;
import com.selvora.mobile.fragment.IDismissListener;

import java.util.List;

/**
 * The account, login and register screens of the SDK, on top of IUI.
 */
public interface YJSDKUI extends IUI {
    void showWelcomeDialog(Activity activity, YJWelcomeDialog.OnLoginClickListener l);

    void showLoginDialog(Activity activity, String account, String pwd, boolean isAuto,
                         List<AccountInfo> list, YJLoginDialog.OnClickLoginListener l, IActionContainer iActionContainer);

    void showAccountDialog(Activity activity, String account, String password, DialogInterface.OnDismissListener listener);

    void startGameNotifyActivity(Activity activity, String address);

    void showTipDialog(Activity activity, String msg, String posText, String nagText, DialogInterface.OnClickListener listener);

    /**
     * For a real-name request from the float menu, YJSDKActionListener passes BUTTON_NEGATIVE as
     * the index, true, and a null listener.
     */
    void showRealNameFragment(Activity activity, int index, boolean isRealName, IDismissListener closeListener);

    void showBindPhoneFragment(Activity activity, Bundle bundle);

    void showModifyPasswordFragment(Activity activity);

    void showRegisterAgreementDialog(Activity activity, String agreementUrl);

    void showRegisterDialog(Activity activity, int mode, IActionContainer iActionContainer);

    void showRegisterDialog(Activity activity, int mode, IActionContainer iActionContainer, Dialog dialog);

    /**
     * Opened after a find-password code passes, with the account stored from the code request.
     */
    void showSetPasswordDialog(Activity activity, IActionContainer container, String account);

    void showForgetPwdDialog(Activity activity, IActionContainer container);

    void showFindPwdDialog(Activity activity, IActionContainer container);

    /**
     * YJSDKActionListener calls this with the phone from the action's args and the container of
     * the screen that asked.
     */
    void showBoundAccountListDialog(Activity activity, String phoneNum, IActionContainer container);
}
