/*
 * Drives the SDK through a game activity and its H5 page to check start-up, automatic login with
 * an account stored on the device, logout, the per-role guide tip, the notice shown before login,
 * and permission callbacks. Each test starts the game with start or startLoggedIn. It then acts
 * through YJAPI.getInstance() or through the page's JS interface, and lets queued work run with
 * settle. Finally it reads what the game recorded (inits, tokens), the URL the web view last
 * loaded, or the shared preferences.
 */
package com.selvora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.selvora.game.sdk.YJAPI;
import com.selvora.mobile.activity.YJGameNotifyActivity;
import com.selvora.mobile.utils.YJSharePreferences;
import com.selvora.mobile.web.activity.WebViewJsInterfaceImp;
import com.selvora.sdk.mobile.HXWelcomeDialog;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The SDK started by the H5 host and joined to the stand-in: init, automatic login, logout,
 * the pre-login notice and permissions.
 */
public class CoreTest extends SdkTest {

    @Test
    public void initAnswersZero() {
        start();
        // The init callback must have fired exactly once, with code 0.
        assertEquals(Arrays.asList(0), game.inits);
    }

    @Test
    public void storedAccountLogsInAndThePageGetsTheSession() {
        startLoggedIn("player01", "secret01");
        // One login gives the game exactly one token, and the page URL must carry that same token
        // as its sessionid.
        assertEquals(1, game.tokens.size());
        assertTrue(YJAPI.getInstance().isLogged());
        String url = lastUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18765/h5/login_skip.php?"));
        assertTrue(url, url.contains("sessionid=" + game.tokens.get(0).getToken()));
        assertTrue(url, url.contains("uname=player01"));
    }

    @Test
    public void wrongPasswordGivesNoToken() {
        // The server knows the account, but the device holds another password, so the automatic
        // login must fail.
        server.addAccount("player01", "secret01");
        storeDeviceAccount("player01", "wrong-pwd");
        start();
        assertTrue(game.tokens.isEmpty());
        assertFalse(YJAPI.getInstance().isLogged());
        // With no session the web view stays on the background page instead of moving to
        // login_skip.
        assertEquals(BACKGROUND_HTML, lastUrl());
    }

    @Test
    public void logoutReturnsToBackgroundAndLoginStartsAgain() {
        startLoggedIn("player01", "secret01");
        YJAPI.getInstance().logout(game);
        // settle lets the logout's queued work finish before the state is read.
        settle();
        assertFalse(YJAPI.getInstance().isLogged());
        assertEquals(BACKGROUND_HTML, lastUrl());
        // Logging out shows the welcome dialog again, so the login flow starts over.
        assertTrue(dialog() instanceof HXWelcomeDialog);
        assertTrue(dialog().isShowing());
    }

    @Test
    public void logoutWhileANewRolesGuideShowsLetsTheGuideEnd() {
        startLoggedIn("player01", "secret01");
        // Reports role r1 through the page, as the H5 game would, before the player logs out.
        page().submitExtendData("{\"dataType\":3,\"serverID\":\"s1\",\"roleID\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":1}");
        settle();
        YJAPI.getInstance().logout(game);
        settle();
        // settleFor(10000) lets ten seconds of scheduled work run, so the guide can end even
        // though the session is gone; afterwards the r1 flag must read false.
        settleFor(10000);
        assertFalse(YJSharePreferences.getIsShowGuideTip(game, "r1"));
    }

    @Test
    public void switchingRoleWhileTheGuideShowsEndsOnlyTheFirstRolesGuide() {
        startLoggedIn("player01", "secret01");
        page().submitExtendData("{\"dataType\":3,\"serverID\":\"s1\",\"roleID\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":1}");
        settle();
        // A second role reported while r1's guide is still up must end only r1's guide: after the
        // same ten seconds r2's flag stays true.
        page().submitExtendData("{\"dataType\":3,\"serverID\":\"s1\",\"roleID\":\"r2\",\"roleName\":\"mage\",\"roleLevel\":1}");
        settle();
        settleFor(10000);
        assertFalse(YJSharePreferences.getIsShowGuideTip(game, "r1"));
        assertTrue(YJSharePreferences.getIsShowGuideTip(game, "r2"));
    }

    @Test
    public void refusedTokenWithExtensionFiveAsksThePageToLogInAgain() {
        startLoggedIn("player01", "secret01");
        // From here on the server refuses tokens with extension "5", so the next page login fails
        // in that way.
        server.setTokenRefusal("5");
        page().login();
        settle();
        // The refusal is passed to the page through a javascript: URL calling mhReLogin; the SDK
        // stays logged in and no second token reaches the game.
        assertEquals("javascript:window.mhReLogin && window.mhReLogin()", lastUrl());
        assertTrue(YJAPI.getInstance().isLogged());
        assertEquals(1, game.tokens.size());
    }

    private WebViewJsInterfaceImp page() {
        // The page calls this JS interface object; the cast lets the test call its methods as the
        // page would.
        return (WebViewJsInterfaceImp) game.getWebview().getWebViewJsInterface();
    }

    @Test
    public void popImageNoticeOpensTheNoticeAndEndsThatLoginAttempt() {
        // With a pop-up image set on the server, the login attempt opens YJGameNotifyActivity at
        // that address and gives the game no token.
        server.setPopImage(1, "http://127.0.0.1:18765/h5/notice.php");
        startLoggedIn("player01", "secret01");
        Intent notice = shadowOf(game).getNextStartedActivity();
        assertEquals(YJGameNotifyActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18765/h5/notice.php", notice.getStringExtra("YJGameNotifyActivity.address"));
        assertTrue(game.tokens.isEmpty());

        // Once the pop-up is cleared, a fresh login through YJAPI completes with one token.
        server.setPopImage(0, null);
        YJAPI.getInstance().login(game);
        settle();
        assertEquals(1, game.tokens.size());
    }

    @Test
    public void permissionRequestReachesItsCallback() {
        start();
        final List<String> answers = new ArrayList<>();
        YJAPI.PermissionGrantedCallback callback = new YJAPI.PermissionGrantedCallback() {
            @Override
            public void onPermissionResult(int requestCode, boolean granted) {
                answers.add(requestCode + ":" + granted);
            }
        };
        // The permission is not yet granted, so the request waits for a result and the callback
        // has not been called.
        game.requestPermission(7, callback, Manifest.permission.CAMERA);
        assertTrue(answers.isEmpty());
        // A denied result for request 7 is passed to the callback as "7:false".
        game.onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Now that the permission is granted, request 8 is answered at once with "8:true", with no
        // result round trip; the list keeps both answers in order.
        game.requestPermission(8, callback, Manifest.permission.CAMERA);
        assertEquals(Arrays.asList("7:false", "8:true"), answers);
    }
}
