/*
 * Singleton SDK layer for a reward wallet that wires up its UI, action listener and HTTP client in
 * onPostInit, then keeps a wallet-tip flag in step with server replies. A successful login first
 * refreshes reward status and only then passes success to the parent, so the parent's login
 * handling waits for that request. Role submissions report a level_up event and successful
 * payments a pay event, both using the last submitted role, and replies update the wallet menu
 * item and the floating tip. reset drops the cached role, so no pay event is sent until a role is
 * submitted again.
 */
package com.selvora.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selvora.game.sdk.YJSDKParams;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.net.DefaultCallback;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.mobile.utils.YJSharePreferences;
import com.selvora.mobile.web.activity.YJOnlineActivity;
import com.selvora.sdk.impl.HXWxgzhUI;
import com.selvora.sdk.impl.IHXWxgzhUI;

class HXWxgzhSDK extends YJSDK {

    private IHXWxgzhUI ui;
    private HXWxgzhActionListener actionListener;
    protected HXWxgzhHttp http;

    /**
     * Created lazily on the first getInstance call, and that one object is then shared by all
     * callers.
     */
    private static HXWxgzhSDK instance;
    private static final String SUBMIT_PAY_REWARD = "pay";
    private static final String SUBMIT_LEVEL_REWARD = "level_up";
    /**
     * Mirrors the server's data value: true when the last successful reply had data equal to 1.
     */
    private boolean showWalletTip;
    /**
     * Starts true and is cleared after the first ineligible toast, so that message appears at most
     * once per instance; reset does not restore it.
     */
    private boolean isShowIneligible = true;
    /**
     * Last role passed to submitExtraData, used for pay events and for the wallet page extras.
     */
    private YJUserExtraData userExtraData;


    public static HXWxgzhSDK getInstance() {
        if (instance == null) {
            instance = new HXWxgzhSDK();

        }
        return instance;
    }

    @Override
    protected boolean onPostInit(YJSDKParams params) {
        // The UI must exist before the listener, which receives it, and the listener is registered
        // under its class's simple name.
        ui = new HXWxgzhUI(iPresenter);
        actionListener = new HXWxgzhActionListener(this, iPresenter, iConnector, ui);
        ui.addActionListener(actionListener.getClass().getSimpleName(), actionListener);

        // http is used by login and role callbacks, so onPostInit has to run before either.
        http = new HXWxgzhHttp(iPresenter, iConnector);


        return true;

    }

    @Override
    protected void onLoginResult(boolean success) {
        if (success) {
            refreshWalletStatus(new RequestCallback() {
                @Override
                public void onRequestFinished(String flag, Object object) {
                    // HXWxgzhSDK.super reaches the parent method; calling onLoginResult here would
                    // re-enter this override and start another refresh. It runs whatever ret the
                    // reply carried.
                    HXWxgzhSDK.super.onLoginResult(true);
                }
            });
        } else {
            super.onLoginResult(false);
        }
    }

    private void refreshWalletStatus(final RequestCallback callback) {
        http.hasActivityReward(iPresenter.getGameId(), iPresenter.getUserInfo().getUname(), new DefaultCallback<BaseResultBean<Integer>>() {
            @Override
            public void onResult(String flag, BaseResultBean<Integer> rawResult) {
                // A null reply or ret other than 1 keeps the previous flag value.
                if (rawResult != null && rawResult.ret == 1) {
                    showWalletTip = rawResult.data == 1;
                }
                if (callback != null) {
                    callback.onRequestFinished(flag, rawResult);
                }
            }
        });
    }

    void showWallet(Activity activity, String url) {
        Bundle bundle = new Bundle();
        bundle.putInt("game_id", iPresenter.getGameId());
        // The key says user_name, but the value is the whole user info object, stored as
        // Serializable.
        bundle.putSerializable("user_name", iPresenter.getUserInfo());
        // Role and server extras exist only after a role has been submitted.
        if (userExtraData != null) {
            bundle.putString("roleId", userExtraData.getRoleID());
            bundle.putString("server_id", userExtraData.getServerID());
        }
        activity.startActivity(new Intent(activity, YJOnlineActivity.class).putExtra("url", url).putExtras(bundle));

    }

    @Override
    protected IHXWxgzhUI getOwnerUI() {
        return ui;
    }


    /**
     * 更新悬浮按钮菜单
     */
    @Override
    protected boolean updateMenuItems() {

        // The parent's answer is kept so its own tips are still reported at the end.
        boolean needShowTips = super.updateMenuItems();
        //重置手机菜单点击标记

        YJState.get().setMenuPhoneClickFlag(false);
        getOwnerUI().notifyFloatViewMenuChanged(IHXWxgzhUI.MENU_ITEM_BINDPHONE,
                true,
                YJSharePreferences.isShowMyAccountRedP(getMainActivity()) && !YJState.get().getMenuPhoneClickFlag(), 0);

        // Tips are needed when either the parent asks for them or the account red point preference
        // is set.
        return needShowTips || YJSharePreferences.isShowMyAccountRedP(getMainActivity());
    }

    @Override
    public void reset() {
        super.reset();
        // Without this, a payment after reset would be reported against the previous role.
        userExtraData = null;
    }

    YJUserExtraData getCurrentRole() {
        return userExtraData;
    }

    /**
     * 数据上报场景：角色登陆，角色升级
     *
     * @param extraData
     */
    @Override
    public void submitExtraData(Activity activity, YJUserExtraData extraData) {
        super.submitExtraData(activity, extraData);

        // A null extraData keeps the previous cached role and sends nothing.
        if (extraData != null) {
            userExtraData = extraData;
            // Every role submission is reported as level_up, whether it comes from a role login or
            // a level change.
            submitRewardAdvance(activity, extraData, SUBMIT_LEVEL_REWARD);
        }
    }


    /**
     * 数据上报场景：支付成功
     *
     * @param resultCode
     */
    @Override
    protected void payResultCallback(int resultCode) {
        super.payResultCallback(resultCode);

        // Only PAY_SUCCESS reports; with no role cached, submitRewardAdvance sends nothing.
        if (resultCode == PAY_SUCCESS)
            submitRewardAdvance(getMainActivity(), userExtraData, SUBMIT_PAY_REWARD);
    }

    private void submitRewardAdvance(final Activity activity, YJUserExtraData extraData, String operation) {
        if (extraData != null) {
            http.submitRewardAdvance(extraData.getServerID(),
                    extraData.getRoleID(),
                    extraData.getRoleName(),
                    extraData.getRoleLevel(),
                    iPresenter.getDeviceId(),
                    operation,
                    new DefaultCallback<BaseResultBean<Integer>>() {
                        @Override
                        public void onResult(String flag, BaseResultBean<Integer> rawResult) {
                            // ret 1 sets the wallet menu badge from data; the floating tip is only
                            // switched on here, never off, and only when it is not already
                            // showing.
                            if (rawResult != null && rawResult.ret == 1) {
                                showWalletTip = rawResult.data == 1;
                                getOwnerUI().notifyFloatViewMenuChanged(IHXWxgzhUI.MENU_ITEM_WALLET, true, showWalletTip, 0);
                                if (showWalletTip && !getOwnerUI().getFloatViewTipStatus()) {
                                    getOwnerUI().updateFloatViewTip(showWalletTip);
                                }
                            } else if (rawResult != null && rawResult.ret == 0 && isShowIneligible) {
                                getOwnerUI().showToast(activity, rawResult.msg);
                                isShowIneligible = false;

                            }
                        }

                        @Override
                        public boolean isShowErrorTip() {
                            // Returning false keeps the callback from showing its own error tip
                            // for this background report.
                            return false;
                        }
                    });
        }
    }


}
