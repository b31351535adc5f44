/*
 * Holds the SDK's settings and session and connects the game's calls to the user plugin. init must
 * run first: it reads the manifest meta-data, gives this presenter to YJState and the theme, and
 * loads or makes the device id. It then restores the saved account, builds the connector and the
 * HXWxgzhUser plugin, starts the plugin and reports onInitResult. Game calls pass to the plugin,
 * some only when it supports them, and activity callbacks go to the plugin's activity listener.
 * The plugin writes back user info, token, account and session through the setters, and clear
 * wipes them.
 */
package com.selvora.game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selvora.common.CommonUtils;
import com.selvora.common.Log;
import com.selvora.game.sdk.base.IConnector;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.YJConnector;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.model.LoginResultBean;
import com.selvora.mobile.utils.PermissionHelper;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.utils.YJSharePreferences;
import com.selvora.sdk.HXWxgzhUser;
import com.selvora.sdk.YJSDKUser;
import com.selvora.theme.YJThemeFactory;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's state (settings, session, token, user, account) and the way from the game's calls
 * to the user plugin and its SDK.
 */
public class YJPresenter implements IPresenter {
    private static final String KEY_ACCOUNT = "yj_account";
    private static final String KEY_DEVICE_ID = "yj_device_id";
    /**
     * Every permission request made through requestPermission uses this code. PermissionHelper
     * matches it when onRequestPermissionsResult passes the answer on.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x5944;
    /**
     * Not an action on its own: dispatchEvent puts the package name in front of it.
     */
    public static final String ACTION_EVENT = ".YJSDK_EVENT";
    public static final String EXTRA_EVENT_CODE = "YJSDK.event";

    private Activity activity;
    /**
     * Starts empty, so the meta-data getters answer 0 or "" before init; init replaces the whole
     * Bundle.
     */
    private Bundle metaData = new Bundle();
    /**
     * Final and shared. clear empties it; getExtraMetaData fills it, and BaseSDK adds the unread
     * message count.
     */
    private final Bundle extra = new Bundle();
    private YJAPI.SDKCallBack callBack;
    private YJConnector connector;
    private YJSDKUser user;
    private YJSDKParams sdkParams;
    private String deviceId;
    private String sessionId;
    private LoginResultBean userInfo;
    private YJToken token;
    private AccountInfo account;
    private boolean hideFloatView;

    /**
     * Any stored value becomes text. A number from the manifest, which Bundle.getString would not
     * return, still comes back, for example as "1001". A missing key gives "".
     */
    private String meta(String key) {
        Object value = metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    @Override
    public int getChannelId() {
        // Bundle.getInt gives 0 when the key is missing or not stored as an int; getGameId works
        // the same way.
        return metaData.getInt("YJSDK_CHANNEL_ID");
    }

    @Override
    public Bundle getMetaData() {
        return metaData;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String getRegTime() {
        return "";
    }

    @Override
    public int getGameId() {
        return metaData.getInt("YJSDK_GAME_ID");
    }

    @Override
    public Bundle getExtra() {
        return extra;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getGameVersion() {
        // Uses the activity kept by init, and gives "" when the package is not found.
        return CommonUtils.getVersion(activity);
    }

    @Override
    public String getAppKey() {
        return meta("YJSDK_APP_KEY");
    }

    @Override
    public String getChannelKey() {
        return meta("YJSDK_CHANNEL_KEY");
    }

    @Override
    public String getAgentId() {
        return meta("YJSDK_AGENT_ID");
    }

    @Override
    public int getLoginType() {
        return 0;
    }

    @Override
    public YJAPI.SDKCallBack getSDKCallBack() {
        return callBack;
    }

    @Override
    public void setScreenOrientation(int orientation) {
        activity.setRequestedOrientation(orientation);
    }

    @Override
    public String getSiteId() {
        return meta("YJSDK_SITE_ID");
    }

    @Override
    public String getCorpsId() {
        return meta("YJSDK_CORPS_ID");
    }

    @Override
    public boolean isLogged() {
        // Logged in means a token is set and isSuc holds: ret is 1 and the token string is not
        // null. After clear this is false.
        return token != null && token.isSuc();
    }

    @Override
    public void init(Activity activity, YJAPI.SDKCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        metaData = Utils.getMetaData(activity);
        YJState.get().init(activity, this);
        YJThemeFactory.init(activity, this);
        // The device id is made once: the first start draws a random UUID and saves it, and later
        // starts read it back. It changes only when the saved preferences are lost.
        deviceId = YJSharePreferences.getString(activity, KEY_DEVICE_ID);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            YJSharePreferences.save(activity, KEY_DEVICE_ID, deviceId);
        }
        // Restores the account that setAccount saved; after clear, or with auto login off, the
        // saved text is "".
        account = Utils.fromJson(YJSharePreferences.getString(activity, KEY_ACCOUNT), AccountInfo.class);
        connector = new YJConnector(activity, this);
        sdkParams = new YJSDKParams(metaData);
        user = new HXWxgzhUser();
        Log.d("user plugin " + user.getPluginName());
        // Through BaseSDK.init this registers the token callback and runs the plugin's onPostInit;
        // its answer decides the init result.
        boolean ready = user.init(activity, this, connector, callBack, sdkParams);
        connector.activateGame(activity);
        // Until this answer arrives, hideFloatView stays false. Only ret 1 with data 1 makes
        // hideWindow true; any other answer keeps it false.
        connector.getHideFloatView(new RequestCallback<BaseResultBean<Integer>>() {
            @Override
            public void onRequestFinished(String requestTag, BaseResultBean<Integer> result) {
                hideFloatView = result != null && result.ret == 1 && result.data != null && result.data == 1;
            }
        });
        // 0 tells the game the plugin is ready and 1 that it is not; the connector calls above are
        // made either way.
        callBack.onInitResult(ready ? 0 : 1);
    }

    @Override
    public void login(Activity activity) {
        // Login, logout, submitExtendData and exit do nothing when the plugin does not support the
        // named method; switchAccount and pay go to it unchecked.
        if (user.isSupportMethod("login")) {
            user.login(activity);
        }
    }

    @Override
    public void logout(Activity activity) {
        if (user.isSupportMethod("logout")) {
            user.logout(activity);
        }
    }

    @Override
    public void switchAccount(Activity activity) {
        user.switchAccount(activity);
    }

    /**
     * The flag only changes the log line. The device id stays, and the saved account is blanked so
     * the next start restores none.
     */
    @Override
    public void clear(boolean switchAccount) {
        Log.d("clear session" + (switchAccount ? " to switch account" : ""));
        sessionId = null;
        userInfo = null;
        token = null;
        account = null;
        extra.clear();
        YJSharePreferences.save(activity, KEY_ACCOUNT, "");
    }

    @Override
    public void pay(Activity activity, YJPayParams info) {
        user.pay(activity, info);
    }

    @Override
    public void submitExtendData(Activity activity, YJUserExtraData extraData) {
        if (user.isSupportMethod("submitExtraData")) {
            user.submitExtraData(activity, extraData);
        }
    }

    @Override
    public void exit(Activity activity) {
        if (user.isSupportMethod("exit")) {
            user.exit(activity);
        }
    }

    @Override
    public boolean hasPermission(String permission) {
        return PermissionHelper.hasPermission(activity, permission);
    }

    @Override
    public void requestPermission(Activity activity, String permission, PermissionHelper.PermissionGrantedCallback callback, String... morePermissions) {
        // Puts the first permission ahead of the rest. For (A, B, C), copyOf gives [A, null,
        // null], then B and C are copied into slots 1 and 2.
        String[] all = Arrays.copyOf(new String[]{permission}, 1 + morePermissions.length);
        System.arraycopy(morePermissions, 0, all, 1, morePermissions.length);
        PermissionHelper.get().requestPermission(activity, PERMISSION_REQUEST_CODE, callback, all);
    }

    @Override
    public void onCreate(Activity activity) {
        // Each lifecycle call goes to the plugin's activity listener, so the plugin must already
        // exist; these calls need init first.
        user.getActivityListener().onCreate(activity);
    }

    @Override
    public void onStop(Activity activity) {
        user.getActivityListener().onStop(activity);
    }

    @Override
    public void onPause(Activity activity) {
        user.getActivityListener().onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        user.getActivityListener().onDestroy(activity);
    }

    @Override
    public void onBackPressed(Activity activity) {
        // Back press takes the exit path, so it does nothing when the plugin does not support
        // exit.
        exit(activity);
    }

    @Override
    public void onStart(Activity activity) {
        user.getActivityListener().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        user.getActivityListener().onResume(activity);
    }

    /**
     * Whether the float window stays hidden, as the server said at start.
     */
    @Override
    public boolean hideWindow(boolean authcheck) {
        // authcheck is not read. The answer is only the server flag fetched in init, and it is
        // false until that flag arrives.
        return hideFloatView;
    }

    @Override
    public void handleIntent(Activity activity) {
        // Replays the intent the activity was started with through the same path as onNewIntent.
        onNewIntent(activity, activity.getIntent());
    }

    /**
     * No command is known here: every name is logged as a warning and answered with null.
     */
    @Override
    public Object call(String command, Object... params) {
        Log.w("no call named " + command);
        return null;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        user.getActivityListener().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        user.getActivityListener().onNewIntent(activity, intent);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        user.getActivityListener().onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        user.getActivityListener().onSaveInstanceState(activity, outState);
    }

    @Override
    public void onRestart(Activity activity) {
        user.getActivityListener().onRestart(activity);
    }

    /**
     * Hands the event to the game as a broadcast "<package>.YJSDK_EVENT" with the event code and
     * the bundle.
     */
    @Override
    public void dispatchEvent(int channelEventCode, Bundle bundle) {
        // With package com.example.game the action is "com.example.game.YJSDK_EVENT"; setPackage
        // keeps the broadcast within that package.
        Intent intent = new Intent(activity.getPackageName() + ACTION_EVENT);
        intent.setPackage(activity.getPackageName());
        intent.putExtra(EXTRA_EVENT_CODE, channelEventCode);
        // Added after the event code, so a bundle key equal to EXTRA_EVENT_CODE would replace it.
        intent.putExtras(bundle);
        activity.sendBroadcast(intent);
    }

    @Override
    public IConnector openConnection() {
        return connector;
    }

    /**
     * Fills getExtra() with the server's extras for this user, each by its JSON type.
     */
    @Override
    public void getExtraMetaData() {
        connector.getExtraMetaData(new RequestCallback<BaseResultBean<JsonObject>>() {
            @Override
            public void onRequestFinished(String requestTag, BaseResultBean<JsonObject> result) {
                if (result == null || result.ret != 1 || result.data == null) {
                    return;
                }
                // Only JSON primitives are kept; objects, arrays and JSON nulls are skipped.
                // Booleans stay booleans, numbers are read with getAsInt, and anything else is
                // stored as a string. A key already in extra is overwritten, keys absent from the
                // answer stay, and a failed answer changes nothing.
                for (Map.Entry<String, JsonElement> entry : result.data.entrySet()) {
                    if (!entry.getValue().isJsonPrimitive()) {
                        continue;
                    }
                    JsonPrimitive value = entry.getValue().getAsJsonPrimitive();
                    if (value.isBoolean()) {
                        extra.putBoolean(entry.getKey(), value.getAsBoolean());
                    } else if (value.isNumber()) {
                        extra.putInt(entry.getKey(), value.getAsInt());
                    } else {
                        extra.putString(entry.getKey(), value.getAsString());
                    }
                }
            }
        });
    }

    @Override
    public YJSDKParams getSDKConfig() {
        return sdkParams;
    }

    /**
     * Keeps the logged-in account, in preferences too so the next start logs in with it when
     * auto login (yj_is_auto_login) is on, and adds it to the accounts of this device.
     */
    @Override
    public void setAccount(String name, String password) {
        account = new AccountInfo(name, password);
        // Auto login counts as on when it was never set. With it off the saved text is "", so the
        // next start restores no account. The account still goes to the connector's history either
        // way.
        boolean auto = YJSharePreferences.get(activity, "yj_is_auto_login", true);
        YJSharePreferences.save(activity, KEY_ACCOUNT, auto ? Utils.toJson(account) : "");
        connector.addHistoryAccount(name, password);
    }

    @Override
    public AccountInfo getAccount() {
        return account;
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The activity is not passed on; PermissionHelper matches the answer by requestCode.
        PermissionHelper.get().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean userRealNameVerified() {
        // False until user info is set; BaseSDK's checkRealNameState updates the verified flag on
        // that object.
        return userInfo != null && userInfo.isVerified();
    }

    @Override
    public LoginResultBean getUserInfo() {
        return userInfo;
    }

    @Override
    public void setUserInfo(LoginResultBean info) {
        userInfo = info;
        // A null info, or one without a session id, still replaces userInfo but keeps the old
        // sessionId. For example, setUserInfo(null) after login leaves the session id in place
        // until clear.
        if (info != null && info.getSessionid() != null) {
            sessionId = info.getSessionid();
        }
    }

    @Override
    public YJToken getToken() {
        return token;
    }

    @Override
    public void setToken(YJToken token) {
        // isLogged reads this token, so setting a successful one is what marks the user as logged
        // in.
        this.token = token;
    }
}
