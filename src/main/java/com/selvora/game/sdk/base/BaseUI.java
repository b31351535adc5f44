/*
 * Implements the SDK's on-screen layer: it opens dialog fragments, toasts and a progress dialog,
 * and forwards every float-view call to the view that the theme factory supplies. Each dialog it
 * opens gets the shared action-listener set as its listener, the same set that addActionListener
 * registers into. The presenter given at construction supplies the game id. The progress dialog is
 * the only field that changes after construction.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.selvora.common.ResLoader;
import com.selvora.common.ToastUtils;
import com.selvora.mobile.dialog.YJKeFuDialog;
import com.selvora.mobile.dialog.YJMessageTipsDialog;
import com.selvora.mobile.dialog.progress.CustProgressDialog;
import com.selvora.mobile.floatView.IFloatView;
import com.selvora.mobile.fragment.IDismissListener;
import com.selvora.mobile.fragment.MHGzhDialogFragment;
import com.selvora.mobile.fragment.YJExitDialogFragment;
import com.selvora.mobile.fragment.YJGiftDialogFragment;
import com.selvora.mobile.fragment.YJHomeDialogFragment;
import com.selvora.mobile.fragment.YJMsgDialogFragment;
import com.selvora.mobile.fragment.YJOnlineServiceDialogFragment;
import com.selvora.mobile.fragment.YJTipDialogFragment;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.web.activity.YJOnlineActivity;
import com.selvora.theme.YJThemeFactory;

public class BaseUI implements IUI {

    /**
     * Protected so subclasses can use it; within this class it is read only for the game id that
     * showWxGzhDialog passes on.
     */
    protected IPresenter iPresenter;
    /**
     * Holds the single progress dialog between showProgress and dismissProgress; null means none
     * is held. dismissProgress sets it back to null on every path, so the next showProgress builds
     * a fresh one.
     */
    private CustProgressDialog mProgressDialog;

    public BaseUI(IPresenter presenter) {
        iPresenter = presenter;
    }


    @Override
    public void createFloatView(final Activity activity) {
        // Posting to the UI thread lets callers start the float view from any thread;
        // runOnUiThread runs the task at once when it is already on that thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getFloatView().startFloatView(activity, getOwnerActionListener());
            }
        });
    }

    public final void changeFloatViewState(boolean visible, int code) {
        // Codes 10017 and 10002 resume or pause the view before the state change is forwarded; any
        // other code is only forwarded, with the same visible flag.
        if (code == 10017) {
            getFloatView().resume();
        } else if (code == 10002) {
            getFloatView().pause();
        }
        getFloatView().changeFloatViewState(visible, code);
    }

    public void showMailDialog(Activity activity) {
        YJMsgDialogFragment msgDialogFragment = new YJMsgDialogFragment();
        // Like the other dialog openers, each call makes a new fragment and gives it the shared
        // listener set before show.
        msgDialogFragment.setActionListener(getOwnerActionListener());
        msgDialogFragment.show(activity);
    }


    public void showHomeDialog(Activity activity) {
        YJHomeDialogFragment homeDialogFragment = new YJHomeDialogFragment();
        homeDialogFragment.setActionListener(getOwnerActionListener());
        homeDialogFragment.show(activity);
    }

    public void showWxGzhDialog(Activity activity, String gzhName, String qrcode) {
        MHGzhDialogFragment gzhDialogFragment = new MHGzhDialogFragment();
        gzhDialogFragment.setActionListener(getOwnerActionListener());
        // The name and QR code come from the caller; only the game id comes from the presenter.
        gzhDialogFragment.putArgs(gzhName, qrcode, iPresenter.getGameId());
        gzhDialogFragment.show(activity);
    }


    public void showGiftDialog(Activity activity) {
        YJGiftDialogFragment giftDialogFragment = new YJGiftDialogFragment();
        giftDialogFragment.setActionListener(getOwnerActionListener());
        giftDialogFragment.show(activity);
    }


    @Override
    public void showCustomerServiceDialog(Activity activity) {
        YJKeFuDialog customerServiceDialog = new YJKeFuDialog(activity);
        customerServiceDialog.setActionListener(getOwnerActionListener());
        customerServiceDialog.show();
    }


    public void gotoOnlineCustomerService(Activity activity, int serviceType) {
        // Rotation 90 or 270 means the display is turned a quarter from its natural orientation.
        // In that case a full activity starts with serviceType as an extra; otherwise a dialog
        // fragment opens with the same type.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            Intent intent = new Intent(activity, YJOnlineActivity.class);
            intent.putExtra("serviceType", serviceType);
            activity.startActivity(intent);
        } else {
            YJOnlineServiceDialogFragment onlineServiceDialogFragment = new YJOnlineServiceDialogFragment();
            onlineServiceDialogFragment.putArguments(serviceType);
            onlineServiceDialogFragment.show(activity);
        }
    }

    @Override
    public void showToast(Context context, String msg) {
        // Null or empty text shows nothing; the resource-id overload below has no such check.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.toastShow(context, msg);
        }
    }

    @Override
    public void showToast(Context context, int msg) {
        ToastUtils.toastShow(context, msg);
    }

    /**
     * Looked up on every call rather than cached, so each float-view method reaches whatever view
     * the theme factory returns at that moment; subclasses may override it.
     */
    protected IFloatView getFloatView() {
        return YJThemeFactory.get().getFloatView();
    }

    @Override
    public final void addActionListener(String key, IActionListener listener) {
        // Registers into the same shared set that getOwnerActionListener returns.
        ActionListenerSet.get().addActionListener(key, listener);
    }

    protected final IActionListener getOwnerActionListener() {
        return ActionListenerSet.get();
    }

    @Override
    public void showProgress(Activity activity, String msg) {
        try {
            // Only the first call creates and shows the dialog, styled from the named resource.
            // Later calls made while one is held only replace its text, and updateView also runs
            // right after creation. Any exception is swallowed.
            if (mProgressDialog == null) {
                mProgressDialog = new CustProgressDialog(activity, ResLoader.get(activity).style("yj_LoginDialog"), msg);
                mProgressDialog.show();
            }
            mProgressDialog.updateView(msg);
        } catch (Exception e) {
            //dialog可能已经不存在
        }
    }

    @Override
    public void dismissProgress() {
        try {
            if (mProgressDialog != null) {
                Activity act = mProgressDialog.getOwnerActivity();
                // If the owner activity is gone, dismiss is called without checking isShowing; the
                // catch absorbs any failure and still clears the field.
                if (act == null || act.isDestroyed() || act.isFinishing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                } else {
                    // isShowing keeps dismiss from being called on a dialog that is already
                    // hidden.
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    mProgressDialog = null;
                }
            }
        } catch (Exception e) {
            // Clearing the field here too means a failed dismiss does not stop the next
            // showProgress from creating a new dialog.
            mProgressDialog = null;
        }
    }

    @Override
    public boolean getFloatViewTipStatus() {
        return getFloatView().isShowRedPoint();
    }

    @Override
    public void hideFloatView() {
        getFloatView().onDestroyFloatView();
    }

    @Override
    public void updateFloatViewTip(boolean isShow) {
        getFloatView().setRedPoint(isShow);
    }

    @Override
    public void updateFloatViewMenuStatus(int which, boolean hasTip, int tipNum) {
        getFloatView().changeMenuStatus(which, hasTip, tipNum);
    }


    @Override
    public void setFloatViewMenuVisible(int which, boolean visible, int tipNum) {
        getFloatView().setMenuVisible(which, visible, tipNum);
    }

    @Override
    public void notifyFloatViewMenuChanged(int which, boolean visible, boolean hasTip, int tipNum) {
        getFloatView().notifyMenuItemChanged(which, visible, hasTip, tipNum);
    }

    @Override
    public void setFloatViewExtension(Bundle extension) {
        getFloatView().setExtension(extension);
    }

    @Override
    public void updateFloatView() {
        getFloatView().updateView();
    }

    @Override
    public void showDefaultDialog(Activity activity, String title, String content, DialogInterface.OnClickListener positiveListener) {
        // Passes null for the negative text, the negative listener and the dismiss listener, so
        // showDialog hides the negative button and leaves one confirm button labelled from the
        // resource string.
        showDialog(activity, title, content, ResLoader.getString(activity, "yj_show_ensure"), positiveListener, null, null, null);
    }

    @Override
    public void showDialog(Activity activity, String title, String content, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener, IDismissListener dismissListener) {
        YJTipDialogFragment tipDialog = new YJTipDialogFragment();
        tipDialog.setDialogArguments(title, content, positiveText, negativeText);
        // TextUtils.isEmpty is true for null as well as for empty text, so both hide the negative
        // button; the negative listener is still attached.
        if (TextUtils.isEmpty(negativeText)) {
            tipDialog.hideNegativeButton(true);
        }
        tipDialog.setPositiveClickListener(positiveListener);
        tipDialog.setCancelClickListener(negativeListener);
        tipDialog.setCloseListener(dismissListener);
        tipDialog.show(activity);
    }


    @Override
    public YJMessageTipsDialog createMsgDialog(Activity activity, String title, String message, String leftText, String rightText) {
        // Only builds the dialog; the caller decides when to show it.
        return new YJMessageTipsDialog(activity, title, message, leftText, rightText);
    }


    /**
     * 登录欢迎提示账号信息
     */
    @Override
    public void showLoginWelcomeToast(Activity activity, String account) {
        Toast toast = new Toast(activity);
        toast.setDuration(Toast.LENGTH_LONG);
        // Pinned to the top centre and shifted down by 10 dp, converted to pixels for this screen.
        toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, Utils.dip2px(activity, 10));
        View view = LayoutInflater.from(activity).inflate(ResLoader.get(activity).layout(YJThemeFactory.get().loginWelcomeLayout()), null);
        String tips = ResLoader.getString(activity, "yj_login_welcome_account_text");
        // The index of %s in the unformatted template is where the account starts after
        // formatting, so both spans run from start to start plus the account length. With template
        // "Hi %s!" and account "ann", start is 3 and both spans cover 3 to 6. Without a %s the
        // text view keeps its layout text and the toast is still shown.
        int start = tips.indexOf("%s");
        if (start > -1) {
            SpannableString spString = new SpannableString(String.format(tips, account));
            ForegroundColorSpan span = new ForegroundColorSpan(activity.getResources().getColor(ResLoader.get(activity).color("yj_theme_default_color")));
            spString.setSpan(span, start, start + account.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定文字颜色
            StyleSpan sp = new StyleSpan(android.graphics.Typeface.BOLD); //加粗
            spString.setSpan(sp, start, start + account.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定的样式
            TextView tvTips = (TextView) view.findViewById(ResLoader.get(activity).id("yj_login_welcome_tips"));
            tvTips.setText(spString);
        }
        toast.setView(view);
        toast.show();
    }

    /**
     * 退出弹窗。
     */
    public void showDefaultExitDialog(Activity activity, Bundle bundle, YJExitDialogFragment.OnExitListener exitListener) {
        YJExitDialogFragment exitFragment = new YJExitDialogFragment();
        exitFragment.setExtra(bundle);
        exitFragment.setOnExitListener(exitListener);
        // Uses the framework fragment manager under the tag exitFragment; the bundle and listener
        // are set before show.
        exitFragment.show(activity.getFragmentManager(), "exitFragment");

    }
}
