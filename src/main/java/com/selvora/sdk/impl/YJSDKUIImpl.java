/*
 * Implements the SDK's dialog and page calls. Each method builds a dialog, fragment or activity,
 * hands it the owner's action listener and, where one is given, the parent container, then shows
 * it. The real-name, bind-phone and change-password calls read YJSDK_GAME_TYPE from the
 * presenter's metadata. Type 1 shows a dialog fragment; any other value drives YJInnerViewOperator
 * to an inner page and sets YJState's pageIndex. HXWxgzhUI overrides single methods here to swap
 * in its own dialogs.
 */
package com.selvora.sdk.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.base.BaseUI;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.base.IYJDefaultUI;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.mobile.activity.YJGameNotifyActivity;
import com.selvora.mobile.dialog.YJAccountShowDialog;
import com.selvora.mobile.dialog.YJBaseRegisterDialog;
import com.selvora.mobile.dialog.YJBoundAccountDialog;
import com.selvora.mobile.dialog.YJFindPasswordDialog;
import com.selvora.mobile.dialog.YJForgetPwdDialog;
import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.mobile.dialog.YJRegisterByAccountDialog;
import com.selvora.mobile.dialog.YJRegisterByPhoneDialog;
import com.selvora.mobile.dialog.YJSetPwdDialog;
import com.selvora.mobile.dialog.YJWelcomeDialog;
import com.selvora.mobile.dialog.pay.YJPayDialog;
import com.selvora.mobile.fragment.IDismissListener;
import com.selvora.mobile.fragment.YJBindingPhoneDialogFragment;
import com.selvora.mobile.fragment.YJChangePwdDialogFragment;
import com.selvora.mobile.fragment.YJExitDialogFragment;
import com.selvora.mobile.fragment.YJFcmDialogFragment;
import com.selvora.mobile.fragment.YJRegisterAgreementDialogFragment;
import com.selvora.mobile.utils.ScreenUtils;
import com.selvora.mobile.utils.YJSharePreferences;
import com.selvora.mobile.widget.YJInnerViewOperator;
import com.selvora.sdk.YJSDKUI;

import java.util.List;

public class YJSDKUIImpl extends BaseUI implements YJSDKUI, IYJDefaultUI {

    public YJSDKUIImpl(IPresenter presenter) {
        super(presenter);
    }

    @Override
    public void showWelcomeDialog(Activity activity, YJWelcomeDialog.OnLoginClickListener l) {
        YJWelcomeDialog welcomeDialog = YJWelcomeDialog.getInstance(activity);
        welcomeDialog.setLoginClickListener(l);
        welcomeDialog.setActionListener(getOwnerActionListener());
        welcomeDialog.show();
    }

    @Override
    public void showLoginDialog(final Activity activity, final String account, final String pwd, final boolean isAuto,
                                final List<AccountInfo> list, final YJLoginDialog.OnClickLoginListener l, final IActionContainer iActionContainer) {
        // Everything is built inside runOnUiThread, so callers may come from any thread. On the
        // main thread the runnable runs at once; otherwise it is queued.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YJLoginDialog dialog = YJLoginDialog.getInstance(activity);
                dialog.setAccountText(account);
                dialog.setPasswordText(pwd);
                dialog.setOnClickLogin(l);
                dialog.setAuto(isAuto);
                dialog.setList(list);
                // 101 is the value that showRegisterDialog treats as phone registration.
                dialog.setDefaultRegPattern(101);
                dialog.setActionListener(getOwnerActionListener());
                dialog.setParentContainer(iActionContainer);
                dialog.show();
            }
        });
    }

    @Override
    public void showAccountDialog(Activity activity, String account,
                                  String password, DialogInterface.OnDismissListener listener) {
        // HXWxgzhUI overrides this to show HXAccountShowDialog instead.
        YJAccountShowDialog dialog = new YJAccountShowDialog(activity, account, password);
        dialog.setActionListener(getOwnerActionListener());
        dialog.setOnDismissListener(listener);
        dialog.show();
    }

    @Override
    public void startGameNotifyActivity(Activity activity, String address) {
        // Landscape gets two thirds of the width and nine tenths of the height; portrait keeps the
        // full width and half the height. A 1920 by 1080 screen gives 1280 by 972, and 1080 by
        // 1920 gives 1080 by 960. Multiplying before dividing keeps integer truncation to the last
        // step, and a square screen takes the portrait branch.
        int screenWidth = ScreenUtils.getScreenWidth(activity);
        int screenHeight = ScreenUtils.getScreenHeight(activity);
        int w = screenWidth;
        int h = screenHeight;
        // 横屏
        if (screenWidth > screenHeight) {
            w = screenWidth * 2 / 3;
            h = screenHeight * 9 / 10;
        } else {
            h = screenHeight / 2;
        }
        // The size and address travel as extras under these exact keys, which YJGameNotifyActivity
        // has to read back under the same names.
        Intent intent = new Intent(activity, YJGameNotifyActivity.class);
        intent.putExtra("YJGameNotifyActivity.width", w);
        intent.putExtra("YJGameNotifyActivity.height", h);
        intent.putExtra("YJGameNotifyActivity.address", address);
        activity.startActivity(intent);
    }

    @Override
    public void showTipDialog(Activity activity, String msg, String posText, String nagText, DialogInterface.OnClickListener listener) {
        showDialog(activity, null, msg, posText, listener, nagText, null, null);

    }

    @Override
    public void showRealNameFragment(Activity activity, int index, boolean isRealName, IDismissListener closeListener) {
        // Type 1 shows the dialog fragment with its arguments and close listener. Every other
        // value saves the yj_jump_fcm flag and opens inner page 600 through toShowView.
        if (iPresenter.getMetaData().getInt("YJSDK_GAME_TYPE") == 1) {
            YJFcmDialogFragment fcmDialogFragment = new YJFcmDialogFragment();
            fcmDialogFragment.setDialogArguments(isRealName, index);
            fcmDialogFragment.setActionListener(getOwnerActionListener());
            fcmDialogFragment.setCloseListener(closeListener);
            fcmDialogFragment.show(activity);
        } else {
            YJSharePreferences.save(activity, "yj_jump_fcm", true);
            YJInnerViewOperator.getInstance().toShowView(activity, -1, 600, null);
            // All three inner-page branches set pageIndex to 10009.
            YJState.get().pageIndex = 10009;
        }
    }

    @Override
    public void showBindPhoneFragment(Activity activity, Bundle bundle) {
        if (iPresenter.getMetaData().getInt("YJSDK_GAME_TYPE") == 1) {
            YJBindingPhoneDialogFragment bindingPhoneDialogFragment = new YJBindingPhoneDialogFragment();
            // setArguments is only called for a non-null bundle.
            if (bundle != null) {
                bindingPhoneDialogFragment.setArguments(bundle);
            }
            bindingPhoneDialogFragment.setActionListener(getOwnerActionListener());
            bindingPhoneDialogFragment.show(activity);
        } else {
            YJInnerViewOperator.getInstance().toShowNextView(603, null);
            YJState.get().pageIndex = 10009;
        }
    }

    @Override
    public void showModifyPasswordFragment(Activity activity) {
        if (iPresenter.getMetaData().getInt("YJSDK_GAME_TYPE") == 1) {
            YJChangePwdDialogFragment dialogFragment = new YJChangePwdDialogFragment();
            dialogFragment.setActionListener(getOwnerActionListener());
            dialogFragment.show(activity);
        } else {
            YJInnerViewOperator.getInstance().toShowNextView(602, null);
            YJState.get().pageIndex = 10009;
        }
    }


    @Override
    public void showRegisterAgreementDialog(Activity activity, String agreementUrl) {
        // This fragment gets only the URL and no action listener, unlike the other dialogs here.
        YJRegisterAgreementDialogFragment fragment = new YJRegisterAgreementDialogFragment();
        fragment.setUrl(agreementUrl);
        fragment.show(activity);
    }

    @Override
    public void showRegisterDialog(Activity activity, int mode,
                                   IActionContainer iActionContainer) {
        YJBaseRegisterDialog dialog;
        // Mode 100 gives account registration; every other mode, 101 included, gives phone
        // registration.
        if (mode == 100) {
            dialog = new YJRegisterByAccountDialog(activity);
        } else {
            dialog = new YJRegisterByPhoneDialog(activity);
        }
        dialog.setActionListener(getOwnerActionListener());
        dialog.setParentContainer(iActionContainer);
        dialog.show();
    }

    @Override
    public void showRegisterDialog(Activity activity, int mode, IActionContainer iActionContainer, Dialog dialog) {

    }

    @Override
    public void showSetPasswordDialog(Activity activity, IActionContainer container, String account) {
        YJSetPwdDialog pwdDialog = new YJSetPwdDialog(activity, account);
        pwdDialog.setActionListener(getOwnerActionListener());
        pwdDialog.setParentContainer(container);
        pwdDialog.show();
    }

    @Override
    public void showForgetPwdDialog(Activity activity, IActionContainer container) {
        YJForgetPwdDialog pwdDialog = new YJForgetPwdDialog(activity);
        pwdDialog.setParentContainer(container);
        pwdDialog.setActionListener(getOwnerActionListener());
        pwdDialog.show();
    }

    @Override
    public void showFindPwdDialog(Activity activity, IActionContainer container) {
        YJFindPasswordDialog pwdDialog = new YJFindPasswordDialog(activity);
        pwdDialog.setParentContainer(container);
        pwdDialog.setActionListener(getOwnerActionListener());
        pwdDialog.show();
    }

    @Override
    public void showBoundAccountListDialog(Activity activity, String phoneNum, IActionContainer container) {
        YJBoundAccountDialog boundAccountDialog = new YJBoundAccountDialog(activity, phoneNum);
        boundAccountDialog.setActionListener(getOwnerActionListener());
        boundAccountDialog.setParentContainer(container);
        boundAccountDialog.show();
    }

    @Override
    public void showExitDialog(Activity act, Bundle bundle, YJExitDialogFragment.OnExitListener exitCallback) {
        showDefaultExitDialog(act, bundle, exitCallback);
    }

    /**
     * isPush: the server lets the balance pay; extra: that balance in yuan.
     */
    @Override
    public void showPayDialog(Activity activity, YJPayParams params, boolean isPush, String extra) {
        // isPush goes to the constructor and the balance string is passed on as given, with no
        // parsing here.
        YJPayDialog payDialog = new YJPayDialog(activity, params, isPush);
        payDialog.setBalance(extra);
        payDialog.setActionListener(getOwnerActionListener());
        payDialog.show();
    }
}
