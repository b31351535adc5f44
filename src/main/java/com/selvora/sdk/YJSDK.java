/*
 * Runs the Android login flow for the SDK and the steps that follow a login. login() first asks
 * the connector whether a notice image must be shown; if not, it logs in with the stored account
 * or opens the welcome or login dialogs. A successful requestLogin stores the user and then either
 * opens real-name verification or requests a token. The base class reports back through
 * onLoginResult, onRealNameStateResult and onPostAntiAddictionInterrupt, which lead to the float
 * view, an anti-addiction logout or a plain logout. onPostInit must run before any UI call,
 * because getOwnerUI returns null until it does.
 */
package com.selvora.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvora.common.Log;
import com.selvora.common.ResLoader;
import com.selvora.game.sdk.YJSDKParams;
import com.selvora.game.sdk.YJToken;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.base.BaseSDK;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.net.DefaultCallback;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.game.sdk.net.model.FastRegResultBean;
import com.selvora.game.sdk.net.model.LoginResultBean;
import com.selvora.game.sdk.net.model.RealNameVerifiedResultBean;
import com.selvora.game.sdk.net.model.ShowPopImgResultBean;
import com.selvora.game.sdk.net.model.YJLoginParamsBean;
import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.mobile.dialog.YJWelcomeDialog;
import com.selvora.mobile.floatView.IFloatView;
import com.selvora.mobile.fragment.IDismissListener;
import com.selvora.mobile.fragment.YJTipDialogFragment;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.utils.YJSharePreferences;
import com.selvora.sdk.impl.YJSDKUIImpl;

import java.util.List;

/**
 * Package-private singleton; every flow goes through the UI object and the listener that
 * onPostInit creates.
 */
class YJSDK extends BaseSDK {
    /**
     * Preferences key that requestLogin sets to false after each successful login.
     */
    final static String IS_FIRST_LOGIN = "YJSDK.yj_first_login";
    /**
     * Set when a request starts and cleared in its callback; login() returns at once while it is
     * true, so a second tap cannot start a parallel login.
     */
    private boolean isLogging = false;
    private static YJSDK instance;
    private YJSDKUI ui;
    /**
     * Set when a newly generated guest account logs in; showFloatView reads it to show the
     * credentials once, and showAccountDialog clears it.
     */
    private boolean isShowAccount = false;
    /**
     * Set only when anti-addiction forces a logout; the next login() clears it and returns without
     * logging in.
     */
    private boolean isAntiAddictionLimit = false;

    public static YJSDK getInstance() {
        if (instance == null) {
            instance = new YJSDK();
        }
        return instance;
    }


    @Override
    protected boolean onPostInit(YJSDKParams initParams) {
        /**
         * 初始化UI
         */
        if (ui == null) {
            // Built once, guarded by the null check, so repeated init calls do not register the
            // listener under the same key twice.
            ui = new YJSDKUIImpl(iPresenter);
            ui.addActionListener("YJSDKActionListener", new YJSDKActionListener(this, iPresenter, iConnector, ui));
        }
        return true;
    }

    @Override
    protected YJSDKUI getOwnerUI() {
        return ui;
    }

    @Override
    public void login(final Activity activity) {
        Log.d("YJSDK:login");
        // The limit flag blocks only one call: login() clears it, so the call after that proceeds
        // unless isShowTimeLimitTips() still returns true.
        if (isAntiAddictionLimit || isShowTimeLimitTips()) {
            isAntiAddictionLimit = false;
            getOwnerUI().dismissProgress();
            return;
        }
        if (isLogging) {
            Log.w("YJSDK:logging");
            return;
        }

        isLogging = true;
        getOwnerUI().showProgress(activity, "\u6b63\u5728\u52a0\u8f7d\u6570\u636e...");

        // A show value of 1 opens the notice activity instead of logging in; a null result or any
        // other value goes on to doLogin.
        iConnector.getShowPopImage(new RequestCallback<ShowPopImgResultBean>() {
            @Override
            public void onRequestFinished(String requestTag, ShowPopImgResultBean resultBean) {
                getOwnerUI().dismissProgress();
                if (resultBean != null && resultBean.getShow() == 1) {
                    // Cleared here because this branch ends the flow and no request stays in
                    // flight.
                    isLogging = false;
                    getOwnerUI().hideFloatView();
                    getOwnerUI().startGameNotifyActivity(activity, resultBean.getImg());
                } else {
                    doLogin(activity);
                }
            }
        });
    }

    void doLogin(Activity activity) {
        // A saved account skips all dialogs and logs in directly; otherwise the welcome dialog
        // opens.
        if (iPresenter.getAccount() != null) {
            requestLogin(activity, iPresenter.getAccount().getName(), iPresenter.getAccount().getPassword(), null);
        } else {
            startLauncher(activity, true);
        }
    }

    /**
     * true opens the welcome dialog; false goes straight to the login dialog, which guestLogin
     * uses when no guest account could be fetched.
     */
    private void startLauncher(final Activity activity, boolean isFullAtyMode) {
        if (isFullAtyMode) {
            showWelcomeDialog(activity);
        } else {
            showLogin(activity, null);
        }
    }

    private void showWelcomeDialog(final Activity activity) {
        // Cleared because the dialog now waits for the user, so login() must be allowed to run
        // again.
        isLogging = false;
        getOwnerUI().showWelcomeDialog(activity, new YJWelcomeDialog.OnLoginClickListener() {
            @Override
            public void onClickLogin(IActionContainer container) {
                showLogin(activity, container);
            }

            @Override
            public void onClickRegister(IActionContainer container) {
                getOwnerUI().showRegisterDialog(activity, 0, container);
            }

            @Override
            public void onClickGuest(IActionContainer container) {
                // A null callback makes guestLogin log in with the generated account instead of
                // only returning it.
                guestLogin(activity, null);
            }

            @Override
            public void onClickPhoneLogin(IActionContainer container, Dialog welcomeDialog) {
                getOwnerUI().showRegisterDialog(activity, 102, container, welcomeDialog);
            }

        });
    }

    private void showLogin(final Activity activity, final IActionContainer container) {
        /**
         * 需要判断历史账号
         */
        getOwnerUI().showProgress(activity, "\u6b63\u5728\u52a0\u8f7d\u6570\u636e...");
        isLogging = true;
        // Only the first history entry is used to prefill the dialog; a null entry or one with an
        // empty name triggers a guest account fetch instead.
        iConnector.getHistoryAccount(activity, new RequestCallback<List<AccountInfo>>() {
            @Override
            public void onRequestFinished(String requestTag, List<AccountInfo> list) {
                isLogging = false;
                final AccountInfo ret = Utils.getElementByList(list, 0);
                if (ret == null || TextUtils.isEmpty(ret.getName())) {
                    /**
                     * 获取游客账号并填入登录框
                     */
                    guestLogin(activity, new DefaultCallback<FastRegResultBean>() {
                        @Override
                        public void onResult(String tag, FastRegResultBean resultBean) {
                            // Empty defaults mean a failed guest fetch still opens the login
                            // dialog, just with blank fields.
                            String account = "";
                            String pwd = "";
                            if (resultBean != null && !TextUtils.isEmpty(resultBean.getUname()) && !TextUtils.isEmpty(resultBean.getPwd())) {
                                account = resultBean.getUname();
                                pwd = resultBean.getPwd();
                            }
                            // Passing a null list lets showLoginDialog treat this as a login with
                            // no history, so logging in with the prefilled guest name sets
                            // isShowAccount.
                            showLoginDialog(activity, account, pwd, null, container);
                        }
                    });
                } else {
                    /**
                     * 获取到普通账号
                     */
                    String account = ret.getName();
                    String pwd = ret.getPassword();
                    // The full list is handed over so the dialog can offer the other saved
                    // accounts.
                    showLoginDialog(activity, account, pwd, list, container);
                }

            }
        });
    }

    /**
     * 游客登录
     */
    void guestLogin(final Activity activity, final DefaultCallback<FastRegResultBean> callback) {
        // Progress is shown in getRandomAccount and dismissed in this callback on every outcome.
        isLogging = true;
        getRandomAccount(activity, new DefaultCallback<FastRegResultBean>() {
            @Override
            public void onResult(String tag, FastRegResultBean ret) {
                isLogging = false;
                getOwnerUI().dismissProgress();

                // When a caller passes a callback it only receives the generated account and no
                // login happens here.
                if (callback != null) {
                    callback.onResult(tag, ret);
                } else if (ret != null && !TextUtils.isEmpty(ret.getUname()) && !TextUtils.isEmpty(ret.getPwd())) {
                    String account = ret.getUname();
                    String pwd = ret.getPwd();
                    // The register event (action 0) is dispatched before the login request,
                    // whether or not that login succeeds.
                    dispatchRegisterEvent(account, 0);
                    requestLogin(activity, account, pwd, new RequestCallback<LoginResultBean>() {
                        @Override
                        public void onRequestFinished(String tag, LoginResultBean ret) {
                            if (ret != null && ret.ret == 1) {
                                // Only a successful login of the generated account marks its
                                // credentials to be shown later in showFloatView.
                                setShowAccountState(true);
                            }
                        }
                    });
                } else {
                    // If no usable guest account came back, the plain login dialog opens without
                    // the welcome step.
                    startLauncher(activity, false);
                }
            }

            @Override
            public String getNullTips() {
                return "\u6ca1\u6709\u83b7\u5f97\u9ed8\u8ba4\u8d26\u53f7";
            }
        });
    }

    /**
     * Packs the account and the action code into a Bundle and dispatches it through the presenter
     * as a register event.
     */
    void dispatchRegisterEvent(final String account, final int action) {
        Bundle data = new Bundle();
        data.putString(ActionCode.Argument.ACCOUNT, account);
        data.putInt(ActionCode.Argument.ACTION_CODE, action);
        iPresenter.dispatchEvent(ActionCode.EVENT_REGISTER, data);
    }

    /**
     * 显示修改游客账号密码
     */
    void setShowAccountState(boolean isShow) {
        this.isShowAccount = isShow;
    }

    protected boolean isShowAccount() {
        return isShowAccount;
    }

    private void showAccountDialog(final Activity activity, final String account, final String pwd) {
        // Cleared first so the credentials dialog is shown once per flag set.
        setShowAccountState(false);
        final DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The bind-phone tip waits for this dialog to close, so the two never appear at
                // once.
                showBindPhoneTips(activity, account);
            }
        };
        getOwnerUI().showAccountDialog(activity, account, pwd, onDismissListener);
    }

    void getRandomAccount(Activity activity, RequestCallback<FastRegResultBean> callback) {
        getOwnerUI().showProgress(activity, "\u6b63\u5728\u52a0\u8f7d\u6570\u636e...");
        iConnector.getRandomAccount(activity, callback);
    }

    /**
     * Shared by the saved-account, guest and dialog login paths; the caller's callback runs last,
     * after the success or failure handling.
     */
    void requestLogin(final Activity activity, final String account, final String password, final RequestCallback<LoginResultBean> callback) {
        Log.d("YJRequestLogin ");
        isLogging = true;
        getOwnerUI().showProgress(activity, "\u6b63\u5728\u767b\u5f55...");
        iConnector.login(activity, account, password, new DefaultCallback<LoginResultBean>() {
            @Override
            public void onResult(String tag, LoginResultBean ret) {
                isLogging = false;
                getOwnerUI().dismissProgress();
                // The float view is hidden whatever the outcome; showFloatView rebuilds it after a
                // full login.
                getOwnerUI().hideFloatView();
                // Success means ret == 1; the account and password are saved to the presenter, so
                // the next doLogin logs in without dialogs.
                if (ret != null && ret.ret == 1) {
                    iPresenter.setUserInfo(ret);
                    iPresenter.setAccount(account, password);
                    YJSharePreferences.save(activity, IS_FIRST_LOGIN, false);

                    // Verification opens only when the server asks for it and the presenter
                    // reports the user unverified; in every other case the token request follows
                    // at once.
                    if (needRealNameVerified(ret) && !iPresenter.userRealNameVerified()) {
                        showRealNameVerifyDialog(activity, ret);
                    } else {
                        requestToken(ret);
                    }

                } else {
                    Log.d("requestLogin Error");
                    // On failure the SDK callback gets an empty YJToken so the game still receives
                    // a login result.
                    if (sdkCallBack != null)
                        sdkCallBack.onLoginResult(new YJToken());
                }

                // Called on success and failure alike, and ret may be null here.
                if (callback != null)
                    callback.onRequestFinished(tag, ret);
            }
        });
    }

    private boolean needRealNameVerified(LoginResultBean ret) {
        // Only check values 1 and 2 require verification; for example 0 returns false.
        return ret.getCheck_verified() == 1 || ret.getCheck_verified() == 2;
    }

    void requestToken(LoginResultBean ret) {
        // Combines the login result with the presenter's device, agent, site and channel ids; the
        // channel id becomes a string by concatenation.
        YJLoginParamsBean param = new YJLoginParamsBean(
                ret.getUname(), ret.getSessionid(), iPresenter.getDeviceId(),
                iPresenter.getAgentId(), iPresenter.getSiteId(), iPresenter.getChannelId() + ""
        );
        String paramJson = Utils.toJson(param);
        Log.d("YJLoginParam: " + paramJson);
        Log.d("request token");
        // No activity is passed in, so the progress is shown on the main activity; no callback is
        // given to requestToken here.
        getOwnerUI().showProgress(getMainActivity(), "\u6b63\u5728\u767b\u5f55...");
        iConnector.requestToken(paramJson);
    }

    protected Activity getActivity(IActionContainer container) {
        // Falls back to the main activity when the container or its activity is null.
        return container != null && container.getActivity() != null ? container.getActivity() : getMainActivity();
    }

    @Override
    protected void onLoginResult(boolean success) {
        // A failed login result does nothing here; on success the extra metadata is fetched before
        // the real-name state is checked.
        if (success) {
            iPresenter.getExtraMetaData();
            checkRealNameState();
        }
    }

    @Override
    protected void onRealNameStateResult(boolean success, RealNameVerifiedResultBean resultBean) {
        if (success) {
            // A verified user with loginLimitTime == 1 goes through the anti-addiction check with
            // the user ID and birthday; every other success shows the float view.
            if (resultBean.data.isVerified == 1 && resultBean.data.loginLimitTime == 1) {
                antiAddictionInterrupt(String.valueOf(iPresenter.getToken().getUserID()), String.valueOf(resultBean.data.brithday), null);
            } else {
                showFloatView();
            }
        } else {
            // A failed real-name check ends the session.
            logout(getMainActivity());
        }
    }

    @Override
    protected void onPostAntiAddictionInterrupt(boolean beforeEighteenHour, int loginTime, String remindMsg) {
        // true continues into the float view; false forces a logout that sets the limit flag
        // first.
        if (beforeEighteenHour) {
            showFloatView();
        } else {
            isAntiAddictionLimit = true;
            logout(getMainActivity(), new RequestCallback<LoginResultBean>() {
                @Override
                public void onRequestFinished(String requestTag, LoginResultBean resultBean) {
                    showTimeLimitTips(getMainActivity());
                    // Because the flag is already set, this login() clears it, dismisses progress
                    // and returns, so the user stays logged out after the tips are shown.
                    login(getMainActivity());
                }
            });
        }
    }

    private void showFloatView() {
        // The customer-service contact is fetched on each display with empty extra arguments and
        // no callback.
        iConnector.getCustomerServiceContact(getMainActivity(), iPresenter.getToken().getUsername(), "", "", "", null);
        if (isShowLoginWelcomeToast()) {
            getOwnerUI().showLoginWelcomeToast(getMainActivity(), iPresenter.getToken().getUsername());
        }

        // When hideWindow(true) returns true no float view is built and only onDisplayed runs.
        if (!iPresenter.hideWindow(true)) {
            Activity activity = getMainActivity();

            getOwnerUI().createFloatView(activity);
            requestMessageInfo(0, null, null);
            // The red point comes from updateMenuItems, which also sets each menu item's
            // visibility.
            boolean isShowFloatRedPoint = updateMenuItems();
            getOwnerUI().updateFloatViewTip(isShowFloatRedPoint);
            getOwnerUI().setFloatViewExtension(iPresenter.getExtra());
            if (isShowAccount()) {
                showAccountDialog(activity, iPresenter.getAccount().getName(), iPresenter.getAccount().getPassword());
                // The bind-phone tip is chained to the account dialog's dismissal, so it is not
                // shown here. This return also skips onDisplayed().
                return;
            }
            showBindPhoneTips(activity, iPresenter.getUserInfo().getUname());
        }
        onDisplayed();
    }

    /**
     * Empty hook for subclasses, run after the float view is built or skipped, but not on the
     * credentials-dialog path.
     */
    protected void onDisplayed() {
    }

    /**
     * Returns whether the float view shows its red point. Only the official-account tip or the
     * account red point set it; unread messages are shown on their own item.
     */
    protected boolean updateMenuItems() {
        boolean isShowFloatRedPoint = false;
        boolean isShowWechatTip = false;
        // The official-account item appears only when both extra strings are non-empty; its tip
        // state is read from preferences for this game id.
        if (iPresenter.getExtra() != null && !TextUtils.isEmpty(iPresenter.getExtra().getString("wx_gzh_qrcode")) && !TextUtils.isEmpty(iPresenter.getExtra().getString("wx_gzh_name"))) {
            getOwnerUI().setFloatViewMenuVisible(IFloatView.MENU_ITEM_WEIXIN, true, 0);
            isShowWechatTip = YJSharePreferences.getLastShowMenuTime(getMainActivity(), iPresenter.getGameId());
            getOwnerUI().updateFloatViewMenuStatus(IFloatView.MENU_ITEM_WEIXIN, isShowWechatTip, 0);
        } else {
            getOwnerUI().setFloatViewMenuVisible(IFloatView.MENU_ITEM_WEIXIN, false, 0);
        }
        // The message item is hidden when hide_mail is true and carries the unread count, which
        // also decides its status below.
        getOwnerUI().setFloatViewMenuVisible(IFloatView.MENU_ITEM_MESSAGE, !iPresenter.getExtra().getBoolean("hide_mail"), iPresenter.getExtra().getInt("message_no_read_num"));

        getOwnerUI().updateFloatViewMenuStatus(IFloatView.MENU_ITEM_MESSAGE, iPresenter.getExtra().getInt("message_no_read_num") > 0, iPresenter.getExtra().getInt("message_no_read_num"));
        Log.e(((iPresenter.getExtra().getInt("message_no_read_num") > 0) + "") + iPresenter.getExtra().getInt("message_no_read_num"));
        getOwnerUI().setFloatViewMenuVisible(IFloatView.MENU_ITEM_GIFT, !iPresenter.getExtra().getBoolean("hide_gift"), 0);

        // The account red point needs an unbound phone (any value other than 1) and the preference
        // allowing it.
        boolean myaccountRedPointVisible = iPresenter.getUserInfo().getBindPhone() != 1 && YJSharePreferences.isShowMyAccountRedP(getMainActivity());
        getOwnerUI().notifyFloatViewMenuChanged(IFloatView.MENU_ITEM_ACCOUNT, true, myaccountRedPointVisible, 0);
        // Either the official-account tip or the account red point lights the float view's red
        // point; unread messages do not.
        if (isShowWechatTip) {
            isShowFloatRedPoint = true;
        } else if (myaccountRedPointVisible) {
            isShowFloatRedPoint = true;
        }
        return isShowFloatRedPoint;
    }

    private void showBindPhoneTips(final Activity activity, String username) {
        //绑定手机号码提示
        if (isShowBindPhone(activity, username)) {
            YJTipDialogFragment yjTipDialogFragment = new YJTipDialogFragment();
            yjTipDialogFragment.setDialogArguments(null, ResLoader.get(activity).getString("yj_bind_phone_tips_text"), null, null, ResLoader.get(activity).getString("hx_ggh_binding_phone_tip"));
            /**
             * 前往绑定
             */
            yjTipDialogFragment.setPositiveClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Bundle bundle = new Bundle();
                    // The bind fragment gets BUTTON_NEGATIVE under the IActionContainer.button
                    // key.
                    bundle.putInt("IActionContainer.button", DialogInterface.BUTTON_NEGATIVE);
                    getOwnerUI().showBindPhoneFragment(activity, bundle);
                }
            });
            yjTipDialogFragment.show(activity);
        }
    }

    protected boolean isShowBindPhone(Activity activity, String username) {
        boolean show = false;
        boolean phoneNotBound = iPresenter.getUserInfo().getBindPhone() != 1;
        if (!phoneNotBound) {
            return false;
        }
        //获取绑定手机弹窗类型 后台控制
        boolean isHourShowBPDialog = iPresenter.getExtra().getBoolean("is_hour_show_bpdialog", false);
        boolean isShowBPDialog = iPresenter.getExtra().getBoolean("is_show_bpdialog", false);
        //获取绑定手机限定时间 后台控制
        int limitHours = iPresenter.getExtra().getInt("show_bpdialog_limit_time");
        int loginCount = YJSharePreferences.getLoginCount(activity, username);
        long lastShowTime = YJSharePreferences.getLastShowBindPhoneTime(activity, username);
        long currentTime = System.currentTimeMillis();
        //当前时间与上次提示绑定弹窗进行对比，看时间间隔是否大于后台控制的时间间隔
        boolean isHourElapsed = currentTime - lastShowTime > (limitHours * 60) * 60 * 1000;
        //如果后台控制的提示类型都为false，默认不显示绑定手机弹窗
        if (!isHourShowBPDialog && !isShowBPDialog) {
            return false;
        } else {
            // The count is read above, before this increment, so loginCount == 0 means no earlier
            // counted login for this username. The count only grows when at least one tip type is
            // enabled.
            YJSharePreferences.setLoginCount(activity, username);
            // Login-count mode shows the tip only on the first counted login; hour mode shows it
            // whenever the interval has passed since the stored time.
            if ((isShowBPDialog && loginCount == 0) || (isHourShowBPDialog && isHourElapsed)) {
                show = true;
                long showBindPhoneTime = currentTime;
                // With only hour mode on, the first login shows nothing and stores time 0; on the
                // second login the count is 1 and the interval counts as elapsed, so the tip
                // appears then.
                if (!isShowBPDialog && loginCount == 0 && isHourShowBPDialog && isHourElapsed) {
                    show = false;
                    showBindPhoneTime = 0;
                }
                YJSharePreferences.updateLastShowBindPhoneTime(activity, username, showBindPhoneTime);
            }
        }
        return show;
    }

    protected boolean isShowLoginWelcomeToast() {
        // Default is to always show the welcome toast; subclasses may override.
        return true;
    }

    private void showLoginDialog(final Activity activity, final String account, final String pwd, final List<AccountInfo> list, final IActionContainer container) {
        getOwnerUI().dismissProgress();

        // Auto-login defaults to true and is saved from the dialog's checkbox on every login
        // click.
        boolean isAuto = YJSharePreferences.get(activity, "yj_is_auto_login", true);
        getOwnerUI().showLoginDialog(activity, account, pwd, isAuto, list, new YJLoginDialog.OnClickLoginListener() {
            @Override
            public void onClick(final String name, final String password, final boolean isCheckAuto, final YJLoginDialog dialog) {
                YJSharePreferences.save(activity, "yj_is_auto_login", isCheckAuto);
                requestLogin(activity, name, password, new RequestCallback<LoginResultBean>() {
                    @Override
                    public void onRequestFinished(String tag, LoginResultBean ret) {
                        // The dialog's own progress is hidden on both success and failure.
                        dialog.hideProgress();
                        if (ret != null && ret.ret == 1) {
                            //判断历史账号是否为空，或未保存账号(用户输入的)
                            if (list == null || list.isEmpty()) {
                                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd) && name.equals(account)) {
                                    setShowAccountState(true);
                                }
                            }
                            dialog.close();
                        } else {
                            // This default message is used when ret is null or its msg is empty.
                            String msg = "\u767b\u5f55\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5\uff01";
                            if (ret != null && !TextUtils.isEmpty(ret.msg)) {
                                msg = ret.msg;
                            }
                            getOwnerUI().showToast(activity, msg);
                        }
                    }

                });
            }
        }, container);
    }

    private void showRealNameVerifyDialog(final Activity activity, final LoginResultBean result) {
        IDismissListener dismissListener = null;
        // For check value 1 the dialog's dismissal with any button but positive still requests the
        // token; for 2 no listener is attached, so dismissing requests no token here.
        if (result.getCheck_verified() == 1) {
            dismissListener = new IDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog, int which) {
                    if (which != DialogInterface.BUTTON_POSITIVE) {
                        requestToken(result);
                    }
                }
            };
        }
        getOwnerUI().showRealNameFragment(activity, DialogInterface.BUTTON_NEGATIVE, false, dismissListener);
    }

    @Override
    protected void switchUser(final Activity activity) {
        // The login dialog opens only from the logout callback, which does not run when no user is
        // logged in.
        logout(activity, new RequestCallback<LoginResultBean>() {
            @Override
            public void onRequestFinished(String requestTag, LoginResultBean resultBean) {
                showLogin(activity, null);
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        logout(activity, null);
    }

    void logout(final Activity activity, final RequestCallback<LoginResultBean> callback) {
        // Without a logged-in user the state is cleared at once and neither the caller's callback
        // nor logoutResultCallback runs.
        if (!iPresenter.isLogged()) {
            clearAll();
        } else {
            getOwnerUI().showProgress(activity, "\u6b63\u5728\u6ce8\u9500");
            iConnector.logout(activity, new RequestCallback<LoginResultBean>() {

                @Override
                public void onRequestFinished(String requestTag, LoginResultBean resultBean) {
                    getOwnerUI().dismissProgress();
                    // State is cleared before the caller's callback, so it sees the logged-out
                    // state; logoutResultCallback runs after it.
                    clearAll();
                    Log.d("YJSDK logout");
                    if (callback != null) {
                        callback.onRequestFinished(requestTag, resultBean);
                    }
                    logoutResultCallback();
                }
            });
        }
    }


    @Override
    public void onCreate(Activity activity) {
        // Each lifecycle method logs and forwards to the base class unchanged.
        Log.d("YJSDK onCreate");
        super.onCreate(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Log.d("YJSDK onPause");
        super.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Log.d("YJSDK onResume");
        super.onResume(activity);
    }
}
