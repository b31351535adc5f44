/*
 * Routes SDK UI actions. Wallet, real-name, phone quick-login, login-code and game-center actions
 * are handled here, and every other code falls through to YJSDKActionListener. The network actions
 * call mSdk.http with a DefaultCallback. The results return to the requesting container through
 * notifyDataChanged, and successful results trigger follow-ups such as opening the wallet, logging
 * in, or opening a browser.
 */
package com.selvora.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IConnector;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.net.DefaultCallback;
import com.selvora.game.sdk.net.model.ActivityIndexBean;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.model.LoginBaseResultBean;
import com.selvora.game.sdk.net.model.RegisterResultBean;
import com.selvora.sdk.impl.IHXWxgzhUI;

class HXWxgzhActionListener extends YJSDKActionListener {
    /**
     * Kept here as well as in the superclass, so these handlers can reach the SDK's http, role and
     * login helpers.
     */
    private HXWxgzhSDK mSdk;
    // SDK UI
    private IHXWxgzhUI ui;
    private IPresenter iPresenter;
    private IConnector iConnector;

    HXWxgzhActionListener(HXWxgzhSDK sdk, IPresenter presenter, IConnector connecter, IHXWxgzhUI ui) {
        super(sdk, presenter, connecter, ui);
        mSdk = sdk;
        this.ui = ui;
        this.iPresenter = presenter;
        this.iConnector = connecter;
    }

    @Override
    public void handleAction(int action, IActionContainer container, Bundle args) {
        switch (action) {
            case HXWxgzhActionCode.ACTION_REQUEST_GOTO_MY_WALLET:// 跳转到钱包
                requestWallet(container.getActivity());
                break;
            // BUTTON_NEGATIVE and true are passed through unchanged to the UI's real-name screen.
            case HXWxgzhActionCode.ACTION_REQUEST_GOTO_REALNAME_VERIFY:
                // 跳转到身份认证界面
                ui.showRealNameFragment(mSdk.getActivity(container), DialogInterface.BUTTON_NEGATIVE, true, null);
                break;
            case HXWxgzhActionCode.ACTION_REQUEST_REGISTER_BY_PHONE_OR_REGISTER:// 手机快捷登录 登录接口
                requestLoginResult(action, container, args);
                break;
            case HXWxgzhActionCode.ACTION_REQUEST_REGISTER_BY_PHONE_OR_REGISTER_CODE:// 手机快捷登录 验证码接口
                requestLoginCode(action, container, args);
                break;
            case HXWxgzhActionCode.ACTION_GOTO_ONLINE_GAME_CENTER:// 跳转游戏中心
                intentToGameCenter(action, container, args);
                break;
            // Unknown codes go to the superclass, so base actions still work.
            default:
                super.handleAction(action, container, args);
                break;
        }
    }

    // 跳转申请活动钱包的处理
    private void requestWallet(final Activity activity) {
        // The progress dialog is dismissed first thing in the callback, before the result is
        // checked, so a failed request also clears it.
        ui.showProgress(activity, "正在请求数据...");
        // With no current role, an empty role id is sent.
        String roleID = mSdk.getCurrentRole() == null ? "" : mSdk.getCurrentRole().getRoleID();
        mSdk.http.getActivityIndex(iPresenter.getGameId(), iPresenter.getUserInfo().getUname(), roleID, new DefaultCallback<ActivityIndexBean>() {
            @Override
            public void onResult(String flag, ActivityIndexBean result) {
                ui.dismissProgress();
                // ret 1 means success. A null result or any other ret ends silently, with no
                // toast.
                if (result == null || result.ret != 1) {
                    return;
                }
                // isAllow 1 opens the wallet at the returned index. Otherwise the server's msg is
                // shown as a toast.
                if (result.data.isAllow == 1) {
                    // 跳转到 web
                    mSdk.showWallet(activity, result.data.index);
                } else {
                    // 申请失败
                    ToastUtils.toastShow(activity, result.data.msg);
                }
            }
        });
    }

    private void requestLoginResult(final int action, final IActionContainer container, Bundle args) {
        // 手机号码
        String phoneNum = args.getString(ActionCode.Argument.PHONE);
        // 验证码
        final String code = args.getString(ActionCode.Argument.CODE);
        // The code is captured as final because the login branch below reuses it as the password.
        mSdk.http.loginAndRegWithPhone(phoneNum, code, new DefaultCallback<RegisterResultBean>() {
            @Override
            public void onResult(String flag, RegisterResultBean result) {
                // On failure the container is not notified, so it gets no result for this action.
                if (result == null || result.ret != 1) {
                    return;
                }
                // 通知递交
                container.notifyDataChanged(action, result);
                // 判断是手机登录还是手机注册
                if (result.getPwd() != null) {// 手机注册
                    // Both branches fire the register event. A non-null pwd marks a new account,
                    // which then logs in with that password.
                    mSdk.dispatchRegisterEvent(result.getUname(), action);// 触发注册成功事件
                    mSdk.requestLogin(mSdk.getActivity(container), result.getUname(), result.getPwd(), null);
                } else {// 手机登录
                    mSdk.dispatchRegisterEvent(result.getUname(), action);// 触发注册成功事件
                    // For an existing account, the SMS code itself is sent as the password to
                    // requestLogin.
                    mSdk.requestLogin(mSdk.getActivity(container), result.getUname(), code, null);
                }
            }
        });
    }

    /**
     * 手机快捷登录 获取验证码
     *
     */
    private void requestLoginCode(final int action, final IActionContainer container, Bundle args) {
        // 手机号码
        String phoneNum = args.getString(ActionCode.Argument.PHONE);
        // Unlike the login call, this passes every result, null or failed included, straight to
        // the container.
        mSdk.http.requestLoginPhoneCode(phoneNum, new DefaultCallback<LoginBaseResultBean>() {
            @Override
            public void onResult(String flag, LoginBaseResultBean result) {
                // 通知递交
                container.notifyDataChanged(action, result);
            }
        });
    }

    /**
     * 请求游戏中心的数据
     */
    private void intentToGameCenter(final int action, final IActionContainer container, Bundle args) {
        mSdk.http.requestGameCenterURL(new DefaultCallback<BaseResultBean<String>>() {
            @Override
            public void onResult(String flag, BaseResultBean<String> result) {
                // Only a ret of 1 notifies the container and opens the URL.
                if (result != null && result.ret == 1) {
                    // 通知递交
                    container.notifyDataChanged(action, result);
                    // 从data拿到网址并用浏览器打开
                    Intent intent = new Intent();
                    // ACTION_VIEW with the returned address hands it to whatever app handles that
                    // URI, usually a browser.
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri contentUrl = Uri.parse(String.valueOf(result.data));
                    intent.setData(contentUrl);
                    container.getActivity().startActivity(intent);
                }
            }
        });
    }
}
