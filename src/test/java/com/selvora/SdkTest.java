package com.selvora;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.YJToken;
import com.selvora.game.sdk.net.YJConnector;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.utils.YJSharePreferences;
import com.selvora.mobile.web.activity.H5Activity;
import com.selvora.mobile.web.activity.WebViewJsInterfaceImp;
import com.selvora.sdk.floatview.HXWxgzhFloatView;
import com.selvora.standin.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The shared test helper: the stand-in server on the manifest's port, the game activity, and
 * ways to let the SDK's work finish and to look at what it shows. All tests share one
 * Robolectric configuration, so one stand-in serves them all.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    /** Singletons the SDK keeps between starts, cleared before each test. */
    private static final String[] SINGLETONS = {
            "com.selvora.game.sdk.YJAPI#instance",
            "com.selvora.sdk.YJSDK#instance",
            "com.selvora.sdk.HXWxgzhSDK#instance",
            "com.selvora.mobile.floatView.YJFloatView#mInstance",
            "com.selvora.sdk.floatview.HXWxgzhFloatView#mInstance",
            "com.selvora.mobile.floatView.listener.YJFloatViewTouchListener#instance",
            "com.selvora.mobile.dialog.YJWelcomeDialog#instance",
            "com.selvora.sdk.mobile.HXWelcomeDialog#instance",
            "com.selvora.mobile.dialog.pay.YJPayDialog#instance",
            "com.selvora.mobile.widget.YJInnerViewOperator#instance",
    };
    protected static final String BACKGROUND_HTML = "file:///android_asset/background.html";
    protected static PlatformServer server;
    protected GameActivity game;

    @Before
    public void setUpSdk() throws Exception {
        if (server == null) {
            server = new PlatformServer();
            server.start(18765);
        }
        server.reset();
        forgetSdk();
    }

    /** Forgets what the SDK keeps in memory, as when the app is started anew. */
    protected void forgetSdk() throws Exception {
        stopFloatView();
        for (String singleton : SINGLETONS) {
            String[] parts = singleton.split("#");
            Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        YJState.get().setUserExtraData(null);
        YJState.get().setMenuPhoneClickFlag(false);
        YJState.get().pageIndex = 0;
    }

    /**
     * Takes the float button down, so its timers and menu do not reach the next test through the
     * shared touch listener.
     */
    @After
    public void stopFloatView() throws Exception {
        Field field = HXWxgzhFloatView.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        HXWxgzhFloatView floatView = (HXWxgzhFloatView) field.get(null);
        if (floatView != null) {
            floatView.onDestroyFloatView();
            settle();
        }
    }

    /** Opens the game, the H5 host recording what the SDK tells it. */
    protected GameActivity start() {
        return game = open(GameActivity.class);
    }

    /**
     * Opens the H5 host as a person opens the app. The loading page's JavaScript cannot run here,
     * so its part is done for it: the page finishes loading and calls window.YJSDK.login().
     */
    protected <T extends H5Activity> T open(Class<T> activity) {
        T host = Robolectric.buildActivity(activity).setup().get();
        shadowOf(host.getWebview()).getWebViewClient().onPageFinished(host.getWebview(), BACKGROUND_HTML);
        ((WebViewJsInterfaceImp) host.getWebview().getWebViewJsInterface()).login();
        settle();
        return host;
    }

    /** Starts with an account the server knows stored as this device's account: it logs in by itself. */
    protected GameActivity startLoggedIn(String name, String password) {
        server.addAccount(name, password);
        storeDeviceAccount(name, password);
        return start();
    }

    /** Sets the game type meta-data to 0, so the account pages open through YJInnerViewOperator. */
    protected void innerViewMode() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putInt("YJSDK_GAME_TYPE", 0);
    }

    /** Stores the account the next start logs in with. */
    protected void storeDeviceAccount(String name, String password) {
        YJSharePreferences.save(RuntimeEnvironment.getApplication(), "yj_account", Utils.toJson(new AccountInfo(name, password)));
    }

    /**
     * Runs the main looper and waits for the connector's requests until nothing is left to do. The
     * executor's count misses a request its thread has taken but not yet started, so each quiet
     * check waits a little too.
     */
    protected void settle() {
        ThreadPoolExecutor executor = executor();
        for (int quiet = 0, round = 0; quiet < 3 && round < 2000; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = executor.getTaskCount() != executor.getCompletedTaskCount() ? 0 : quiet + 1;
            sleep();
        }
    }

    /** Also moves the clock on, for timers and delayed work. */
    protected void settleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(Dialog dialog, String idName) {
        return (T) dialog.findViewById(ResLoader.get(dialog.getContext()).id(idName));
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(View root, String idName) {
        return (T) root.findViewById(ResLoader.get(root.getContext()).id(idName));
    }

    protected void click(View view) {
        view.performClick();
        settle();
    }

    protected void type(View editText, String text) {
        ((TextView) editText).setText(text);
    }

    protected DialogFragment fragment(String tag) {
        settle();
        return (DialogFragment) game.getFragmentManager().findFragmentByTag(tag);
    }

    protected String lastUrl() {
        return shadowOf(game.getWebview()).getLastLoadedUrl();
    }

    private static ThreadPoolExecutor executor() {
        try {
            Field field = YJConnector.class.getDeclaredField("EXECUTOR");
            field.setAccessible(true);
            return (ThreadPoolExecutor) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The game: H5Activity recording what the SDK tells it. */
    public static class GameActivity extends H5Activity {
        public final List<YJToken> tokens = new ArrayList<>();
        public final List<Integer> payResults = new ArrayList<>();
        public final List<Integer> inits = new ArrayList<>();
        public boolean exited;

        @Override
        public void onInitResult(int result) {
            inits.add(result);
            super.onInitResult(result);
        }

        @Override
        public void onLoginSuccess(YJToken token) {
            tokens.add(token);
        }

        @Override
        public void onPayResult(int result) {
            payResults.add(result);
        }

        @Override
        public void onExit() {
            exited = true;
            finish();
        }
    }
}
