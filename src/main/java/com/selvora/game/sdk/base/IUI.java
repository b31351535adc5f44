/*
 * Declares what the SDK can show on screen: the float view with its menu and tip marker, dialogs,
 * toasts and a progress indicator. BaseUI implements it and IYJDefaultUI extends it.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.selvora.mobile.dialog.YJMessageTipsDialog;
import com.selvora.mobile.fragment.IDismissListener;

public interface IUI {

    /**
     * 创建悬浮窗
     */
    void createFloatView(Activity activity);

    void addActionListener(String key, IActionListener listener);

    /**
     * Returns the dialog without showing it.
     */
    YJMessageTipsDialog createMsgDialog(Activity activity, String title, String msg, String left, String right);

    void showHomeDialog(Activity activity);

    void showMailDialog(Activity activity);

    void showGiftDialog(Activity activity);

    void showWxGzhDialog(Activity activity, String gzhName, String qrcode);

    void showCustomerServiceDialog(Activity act);

    void gotoOnlineCustomerService(Activity act, int serviceType);

    /**
     * In BaseUI the codes 10017 and 10002 also resume or pause the view.
     */
    void changeFloatViewState(boolean visible,int code);

    void showToast(Context context, String msg);

    void showToast(Context context, int msg);

    /**
     * In BaseUI, repeated calls reuse one dialog and only change its text until dismissProgress
     * runs.
     */
    void showProgress(Activity activity, String msg);

    void dismissProgress();

    void updateFloatViewTip(boolean isShow);

    boolean getFloatViewTipStatus();

    void hideFloatView();

    void updateFloatViewMenuStatus(int which, boolean hasTip, int tipNum);

    void setFloatViewMenuVisible(int which, boolean visible, int tipNum);

    void notifyFloatViewMenuChanged(int which, boolean visible, boolean hasTip, int tipNum);

    void setFloatViewExtension(Bundle extension);

    void updateFloatView();

    /**
     * In BaseUI, the left text and listener become the positive button and the right ones the
     * negative button, which is hidden when its text is null or empty.
     */
    void showDialog(Activity activity, String title, String msg, String leftText, DialogInterface.OnClickListener leftListener, String rightText, DialogInterface.OnClickListener rightListener, IDismissListener dismissListener);

    void showDefaultDialog(Activity activity, String title, String msg, DialogInterface.OnClickListener listener);

    void showLoginWelcomeToast(Activity activity, String loginAccount);


}
