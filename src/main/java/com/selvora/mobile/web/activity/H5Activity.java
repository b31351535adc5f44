/*
 * Hosts a web view that starts on a local background page and hands login, exit and lifecycle
 * events to the YJAPI singleton. onCreate loads the background page, installs URL and page-done
 * handlers, attaches the JS interface, registers a screen and system-dialog receiver, then calls
 * onCreated, which by default initialises the SDK. The SDK answers through the SDKCallBack
 * methods. A successful login builds a login_skip URL from the token and loads it, and a completed
 * logout reloads the background page and starts login again. Each lifecycle override calls super
 * first and then forwards the same event to the SDK.
 */
package com.selvora.mobile.web.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.selvora.common.CommonUtils;
import com.selvora.common.Log;
import com.selvora.game.sdk.YJAPI;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.YJToken;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.web.handler.OpenUrlHandler;
import com.selvora.mobile.web.handler.PageDoneHandler;
import com.selvora.mobile.web.wk.view.WebViewJsInterface;

import java.util.HashMap;
import java.util.Map;

public class H5Activity extends H5BaseActivity implements YJAPI.SDKCallBack,
		ActivityCompat.OnRequestPermissionsResultCallback {
	/**
	 * Local asset page shown at start and reloaded on logout, so the web view leaves the logged-in
	 * page.
	 */
	private static final String BACKGROUND_HTML = "file:///android_asset/background.html";

	/**
	 * Set false once the first page-done event has hidden the background view, so later page loads
	 * leave its visibility alone.
	 */
	private boolean first = true;

	@SuppressLint("NewApi")
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 控制声音
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		getWebview().load(BACKGROUND_HTML);
		getWebview().setOpenUrlHandler(new OpenUrlHandler() {

			@Override
			public boolean handle(String url) throws Exception {
				// A true result means this handler consumed the URL. An empty URL, or any URL not
				// starting with alipay or weixin, returns false.
				boolean isResolved = false;
				if (!TextUtils.isEmpty(url)) {
					if (url.startsWith("alipay") || url.startsWith("weixin")) {
						// 跳转支付宝或微信
						Utils.jumpUri(H5Activity.this, url, null);
						isResolved = true;
					}
				}
				return isResolved;
			}
		});

		getWebview().setPageDoneHandler(new PageDoneHandler() {

			@Override
			public void handle(String url) throws Exception {
				if (first) {
					getBackground().setVisibility(View.GONE);
					first = false;
				}
			}
		});
		getWebview().addJavascriptInterface(
				new WebViewJsInterfaceImp(this, getWebview()));
		// The receiver registered here is unregistered in onDestroy, and the two calls must stay
		// paired.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(homeAndLockReceiver, filter);
		// Runs last, after the web view is fully set up. A subclass that overrides onCreated
		// without calling initSDK leaves the SDK uninitialised from this path.
		onCreated();
	}

	protected void onCreated() {
		initSDK();
	}

	protected final void initSDK() {
		// The activity is passed both as the context and as the SDKCallBack that receives init,
		// login, logout, pay and exit results.
		YJAPI.getInstance().initSDK(this, this);
		// Fixes the SDK to landscape before its onCreate runs.
		YJAPI.getInstance().setScreenOrientation(
				ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		YJAPI.getInstance().onCreate(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		YJAPI.getInstance().exit(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and goes to the SDK exit flow, and returning true stops
		// the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			YJAPI.getInstance().exit(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		YJAPI.getInstance().onStart(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		YJAPI.getInstance().onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		YJAPI.getInstance().onResume(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		YJAPI.getInstance().onNewIntent(this, intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
		YJAPI.getInstance().onStop(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		YJAPI.getInstance().onDestroy(this);
		unregisterReceiver(homeAndLockReceiver);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		YJAPI.getInstance().onRestart(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		YJAPI.getInstance().onConfigurationChanged(this, newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		YJAPI.getInstance().onSaveInstanceState(this, outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		YJAPI.getInstance().onActivityResult(this, requestCode, resultCode,
				data);
	}

	@Override
	public void onInitResult(int result) {
		// Only 0 counts as success. Any other code is just logged, with no retry.
		if (result == 0) {
			Log.i("init success");
		} else {
			Log.i("init fail");
		}
	}

	@Override
	public final void onLogoutResult(int result) {
		Log.i("logout success");
		// Codes 0 and 10 are treated as a finished logout. Other codes leave the current page
		// loaded.
		if (result == 0 || result == 10) {
			getWebview().load(BACKGROUND_HTML);
			onLogoutSuccess();
		}
	}

	/**
	 * The default response to logout is to open the SDK login again. Subclasses may override it.
	 */
	public void onLogoutSuccess() {
		YJAPI.getInstance().login(this);
	}

	@Override
	public void onExit() {
		finish();
		// After finish, System.exit(0) ends the whole process, not just this activity.
		System.exit(0);
	}

	@Override
	public final void onLoginResult(YJToken token) {
		if (token.isSuc()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("uid", token.getUserID());
			map.put("uname", token.getUsername());
			map.put("appid", YJAPI.getInstance().getGameId());
			map.put("sessionid", token.getToken());
			map.put("gameversion", CommonUtils.getVersion(this));
			// appid and logotype both carry the SDK game id.
			map.put("logotype", YJAPI.getInstance().getGameId());
			map.put("imei", YJAPI.getInstance().getUUID());
			// The URL is the domain from YJState, then /h5/login_skip.php?, then the map encoded
			// as query parameters.
			String url = YJState.get().getDomains() + "/h5/login_skip.php?"
					+ Utils.getUrlParamsByMap(map);
			Log.d("url--->" + YJState.get().getDomains() + "/h5/login_skip.php");
			Log.d("phone_num----> " + CommonUtils.getPhoneNumber(this));
			getWebview().load(url);
			// Hook called after the login page has started loading. It is empty here.
			onLoginSuccess(token);
		} else if (token.getExtension() != null
				&& token.getExtension().equals("5")
				&& YJAPI.getInstance().isLogged()) {
			// 扩展码为 5 时重新登录
			getWebview().getWebViewJsInterface().mhReLogin();
		} else {
			// Any other failed token is only logged.
			Log.i("get Token fail");
		}
	}

	public void onLoginSuccess(YJToken token) {
	}

	@Override
	public void onPayResult(int result) {

	}

	protected final boolean hasPermission(String permission) {
		return YJAPI.getInstance().hasPermission(permission);
	}

	/**
	 * 通过 YJAPI 申请权限
	 *
	 * @param requestCode
	 *            调用权限申请CODE
	 * @param callback
	 *            申请结果回调
	 * @param permissions
	 *            权限数组
	 */
	public void requestPermission(int requestCode,
			YJAPI.PermissionGrantedCallback callback, String... permissions) {
		YJAPI.getInstance().requestPermission(this, requestCode, callback,
				permissions);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// Forwards the system's permission results to the SDK, which issued the requests made
		// through requestPermission.
		YJAPI.getInstance().onRequestPermissionsResult(this, requestCode,
				permissions, grantResults);
	}

	// 获取 WebView 的 JS 接口
	protected final WebViewJsInterface getAndroidCallBack() {
		return getWebview().getWebViewJsInterface();
	}

	/**
	 * 加载h5
	 * 
	 * @param url
	 */
	public void loadUrl(String url) {
		getWebview().load(url);
	}

	/**
	 * Receiver created with the activity. It pauses the web view while the screen is off and
	 * resumes it when the screen comes back on.
	 */
	private BroadcastReceiver homeAndLockReceiver = new BroadcastReceiver() {
		// Extra key read from ACTION_CLOSE_SYSTEM_DIALOGS intents and compared with
		// SYSTEM_HOME_KEY.
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (!TextUtils.equals(reason, SYSTEM_HOME_KEY))
					return;
			} else if (action.equals(Intent.ACTION_SCREEN_ON)) {
				getWebview().onResume();
			} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				getWebview().onPause();
			}
		}
	};
}
