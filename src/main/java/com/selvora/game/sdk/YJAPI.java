/*
 * Keeps one YJAPI, made on the first getInstance call, and one presenter, made by the first
 * initSDK. Every other call passes straight to that presenter, so initSDK must come first; until
 * then the presenter field is null. The lifecycle methods mirror the game activity's own
 * callbacks, and permission answers come back through onRequestPermissionsResult.
 */
package com.selvora.game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.selvora.game.sdk.base.IPresenter;
import com.selvora.mobile.utils.PermissionHelper;

/**
 * What the game calls: starts the SDK and hands every call on to its presenter.
 */
public class YJAPI {
    private static YJAPI instance;
    private IPresenter presenter;

    public static YJAPI getInstance() {
        if (instance == null) {
            instance = new YJAPI();
        }
        return instance;
    }

    public void initSDK(Activity activity, SDKCallBack callBack) {
        // A second initSDK keeps the same presenter and runs its init again with the new activity
        // and callback.
        if (presenter == null) {
            presenter = new YJPresenter();
        }
        presenter.init(activity, callBack);
    }

    public void setScreenOrientation(int orientation) {
        presenter.setScreenOrientation(orientation);
    }

    public void onCreate(Activity activity) {
        presenter.onCreate(activity);
    }

    public void onStart(Activity activity) {
        presenter.onStart(activity);
    }

    public void onPause(Activity activity) {
        presenter.onPause(activity);
    }

    public void onResume(Activity activity) {
        presenter.onResume(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        presenter.onNewIntent(activity, intent);
    }

    public void onStop(Activity activity) {
        presenter.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        presenter.onDestroy(activity);
    }

    public void onRestart(Activity activity) {
        presenter.onRestart(activity);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        presenter.onConfigurationChanged(activity, newConfig);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        presenter.onSaveInstanceState(activity, outState);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        presenter.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        presenter.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void login(Activity activity) {
        presenter.login(activity);
    }

    public void logout(Activity activity) {
        presenter.logout(activity);
    }

    public void switchAccount(Activity activity) {
        presenter.switchAccount(activity);
    }

    public void pay(Activity activity, YJPayParams params) {
        presenter.pay(activity, params);
    }

    public void submitExtendData(Activity activity, YJUserExtraData extraData) {
        presenter.submitExtendData(activity, extraData);
    }

    public void exit(Activity activity) {
        presenter.exit(activity);
    }

    public boolean isLogged() {
        // Only this call checks for a missing presenter, and it answers false before initSDK.
        return presenter != null && presenter.isLogged();
    }

    public int getGameId() {
        return presenter.getGameId();
    }

    public String getUUID() {
        // Returns the presenter's device id. In YJPresenter this is a random UUID, saved in
        // preferences at the first start and reused afterwards.
        return presenter.getDeviceId();
    }

    public boolean hasPermission(String permission) {
        return presenter.hasPermission(permission);
    }

    public void requestPermission(Activity activity, int requestCode, PermissionGrantedCallback callback, String... permissions) {
        // Skips the presenter and uses the caller's request code. The answer is matched when the
        // game passes its result to onRequestPermissionsResult.
        PermissionHelper.get().requestPermission(activity, requestCode, callback, permissions);
    }

    /**
     * The SDK's answers to the game.
     */
    public interface SDKCallBack {
        /**
         * YJPresenter sends 0 when its user plugin started and 1 when it did not.
         */
        void onInitResult(int result);

        /**
         * On a failed login BaseSDK passes an empty YJToken, never null, so the game must check
         * isSuc.
         */
        void onLoginResult(YJToken token);

        void onLogoutResult(int result);

        /**
         * Among other codes, BaseSDK sends PAY_SUCCESS or PAY_UNPAID here after asking the server
         * about an order left in a pay client.
         */
        void onPayResult(int result);

        void onExit();
    }

    /**
     * Lets the game implement the helper's callback under this SDK's own type name.
     */
    public interface PermissionGrantedCallback extends PermissionHelper.PermissionGrantedCallback {
    }
}
