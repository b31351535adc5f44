/*
 * Declares the central SDK object that other SDK code, such as BaseUI, reads configuration from
 * and forwards host activity events to. Getters marked internal and external return ids, keys,
 * metadata and the callback given to init. The lifecycle group covers login, logout, pay and exit
 * and mirrors Activity callbacks such as onCreate, onResume and onActivityResult. Paired getters
 * and setters hold the session, account, user info and token, and openConnection hands out an
 * IConnector.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.selvora.game.sdk.YJAPI;
import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.YJSDKParams;
import com.selvora.game.sdk.YJToken;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.game.sdk.net.model.LoginResultBean;
import com.selvora.mobile.utils.PermissionHelper;

public interface IPresenter {
    //内部
    int getChannelId();

    Bundle getMetaData();

    String getSessionId();

    void setSessionId(String sessionId);

    String getRegTime();

    //外部
    int getGameId();

    Bundle getExtra();

    String getDeviceId();

    String getGameVersion();

    String getAppKey();

    String getChannelKey();

    String getAgentId();

    int getLoginType();

    YJAPI.SDKCallBack getSDKCallBack();


    void setScreenOrientation(int orientation);

    String getSiteId();

    String getCorpsId();

    //生命周期

    boolean isLogged();

    void init(Activity activity, YJAPI.SDKCallBack callBack);

    void login(Activity activity);

    void logout(Activity activity);

    void switchAccount(Activity activity);


    void clear(boolean switchAccount);

    void pay(Activity activity, YJPayParams info);

    void submitExtendData(Activity activity, YJUserExtraData extraData);

    void exit(Activity activity);

    boolean hasPermission(String permission);

    /**
     * One permission is required and more may follow as varargs, all sharing the single callback.
     */
    void requestPermission(Activity activity, String permission, PermissionHelper.PermissionGrantedCallback callback, String... morePermissions);

    void onCreate(Activity activity);

    void onStop(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void onBackPressed(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    boolean hideWindow(boolean authcheck);

    void handleIntent(Activity activity);

    /**
     * A generic entry point that takes a command string with any number of arguments and returns
     * an untyped result.
     */
    Object call(String command, Object... params);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onRestart(Activity activity);

    void dispatchEvent(int channelEventCode, Bundle bundle);

    IConnector openConnection();

    void getExtraMetaData();

    YJSDKParams getSDKConfig();

    void setAccount(String token, String userName);

    AccountInfo getAccount();

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    boolean userRealNameVerified();

    LoginResultBean getUserInfo();

    void setUserInfo(LoginResultBean info);

    YJToken getToken();

    void setToken(YJToken token);
}
