/*
 * Keeps YJSDKUIImpl's dialogs but swaps in HX versions of the float view, the welcome dialog, the
 * account dialog and the phone login path. Each dialog built here receives the owner's action
 * listener before it is shown, and the register dialog also gets the parent container.
 */
package com.selvora.sdk.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.mobile.dialog.YJBaseRegisterDialog;
import com.selvora.mobile.dialog.YJRegisterByAccountDialog;
import com.selvora.mobile.dialog.YJRegisterByPhoneDialog;
import com.selvora.mobile.dialog.YJWelcomeDialog;
import com.selvora.sdk.floatview.HXWxgzhFloatView;
import com.selvora.sdk.mobile.HXAccountShowDialog;
import com.selvora.sdk.mobile.HXLoginByPhoneDialog;
import com.selvora.sdk.mobile.HXWelcomeDialog;

public class HXWxgzhUI extends YJSDKUIImpl implements IHXWxgzhUI {

    public HXWxgzhUI(IPresenter presenter) {
        super(presenter);
    }

    @Override
    protected HXWxgzhFloatView getFloatView() {
        // Returns one shared instance, created on the first call, so every caller works with the
        // same float view.
        return HXWxgzhFloatView.getInstance();
    }

    @Override
    public void showWelcomeDialog(Activity activity, YJWelcomeDialog.OnLoginClickListener l) {
        HXWelcomeDialog welcomeDialog = HXWelcomeDialog.getInstance(activity);
        welcomeDialog.setLoginClickListener(l);
        welcomeDialog.setActionListener(getOwnerActionListener());
        welcomeDialog.show();
    }

    @Override
    public void showLoginByPhone(Activity activity,String activationCode, IActionContainer iActionContainer) {

    }

    @Override
    public void showRegisterDialog(Activity activity, int mode,
                                   IActionContainer iActionContainer, Dialog loginDialog) {
        YJBaseRegisterDialog dialog;
        // Mode 100 builds account registration and 101 builds phone registration. Any other value
        // opens HXLoginByPhoneDialog with the passed login dialog, whereas the three-argument
        // overload sends every non-100 mode to phone registration.
        if (mode == 100) {
            dialog = new YJRegisterByAccountDialog(activity);
        } else if (mode == 101) {
            dialog = new YJRegisterByPhoneDialog(activity);
        } else {
            dialog = new HXLoginByPhoneDialog(activity, loginDialog);
        }
        dialog.setActionListener(getOwnerActionListener());
        dialog.setParentContainer(iActionContainer);
        dialog.show();
    }
    @Override
    public void showAccountDialog(Activity activity, String account,
                                  String password, DialogInterface.OnDismissListener listener) {
        HXAccountShowDialog dialog = new HXAccountShowDialog(activity, account, password);
        dialog.setActionListener(getOwnerActionListener());
        dialog.setOnDismissListener(listener);
        dialog.show();
    }
}
