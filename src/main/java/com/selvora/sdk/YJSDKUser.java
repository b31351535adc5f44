/*
 * Forwards every call to the YJSDK singleton, so all instances share one SDK and its state;
 * getActivityListener also hands back that same SDK for activity events. Method support is a fixed
 * list of login, logout, exit and submitExtraData. pay and switchAccount exist here, but
 * isSupportMethod answers false for them.
 */
package com.selvora.sdk;

import android.app.Activity;

import com.selvora.game.sdk.YJAPI;
import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.YJSDKParams;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.base.IActivityListener;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.net.YJConnector;

import java.util.Arrays;

/**
 * The user plugin: what the presenter reaches of the SDK that owns it.
 */
public class YJSDKUser {

    public String getPluginName() {
        return "YJ";
    }

    public IActivityListener getActivityListener() {
        return getOwnerSDK();
    }

    protected String[] getSupportMethods() {
        return new String[]{"login", "logout", "exit", "submitExtraData"};
    }

    /**
     * Being protected, this can be overridden by a subclass to route every call to another YJSDK.
     */
    protected YJSDK getOwnerSDK() {
        return YJSDK.getInstance();
    }

    /**
     * List.contains makes an exact, case-sensitive match: "login" is supported, while "Login" and
     * "pay" are not.
     */
    public boolean isSupportMethod(String method) {
        return Arrays.asList(getSupportMethods()).contains(method);
    }

    public boolean init(Activity activity, IPresenter presenter, YJConnector connector, YJAPI.SDKCallBack callBack, YJSDKParams params) {
        return getOwnerSDK().init(activity, presenter, connector, callBack, params);
    }

    public void login(Activity activity) {
        getOwnerSDK().login(activity);
    }

    public void logout(Activity activity) {
        getOwnerSDK().logout(activity);
    }

    public void switchAccount(Activity activity) {
        getOwnerSDK().switchUser(activity);
    }

    public void pay(Activity activity, YJPayParams params) {
        getOwnerSDK().pay(activity, params);
    }

    public void submitExtraData(Activity activity, YJUserExtraData extraData) {
        getOwnerSDK().submitExtraData(activity, extraData);
    }

    public void exit(Activity activity) {
        getOwnerSDK().exit(activity);
    }
}
