/*
 * Covers payment started from the H5 page, the role data the page reports, and the back key's exit
 * dialog. page().pay(ORDER) opens YJPayDialog. Picking a channel either makes an order on the
 * server and starts that channel's client by URL, or, when the client's package is absent, shows a
 * not-installed popup. Balance pay completes in the dialog itself. For client channels, the result
 * reaches the game only after the activity pauses and resumes, as backFromClient does, and it
 * comes once per order.
 */
package com.selvora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.base.BaseSDK;
import com.selvora.mobile.dialog.pay.YJPayDialog;
import com.selvora.mobile.web.activity.WebViewJsInterfaceImp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/**
 * Pay from the H5 page through the pay dialog, the role data the page reports, and the back key's
 * exit dialog.
 */
public class PayExitTest extends SdkTest {
    /**
     * The order the page sends: price 600 pairs with paidAmount "6.00", the amount the dialog
     * shows, and the balance test uses the same 600.
     */
    private static final String ORDER = "{\"productId\":\"p6\",\"productName\":\"60钻石\",\"price\":600,\"paidAmount\":\"6.00\","
            + "\"orderID\":\"cp-1\",\"serverId\":\"s1\",\"roleId\":\"r1\",\"extension\":\"ext-1\"}";

    private void install(String packageName) {
        // Registers the package with the shadow package manager, so the SDK's installed-client
        // check finds it.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private WebViewJsInterfaceImp page() {
        return (WebViewJsInterfaceImp) game.getWebview().getWebViewJsInterface();
    }

    private YJPayDialog payDialog() {
        // Sends the order through the page's JS interface; fails the test unless the top dialog is
        // then a pay dialog.
        page().pay(ORDER);
        settle();
        assertTrue(dialog() instanceof YJPayDialog);
        return (YJPayDialog) dialog();
    }

    /** The player leaves for the pay client and comes back to the game. */
    private void backFromClient() {
        // A bare Instrumentation drives onPause then onResume on the game, the way the activity
        // goes when the player returns from the pay client.
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(game);
        instrumentation.callActivityOnResume(game);
        settle();
    }

    @Test
    public void wechatPayMakesTheOrderOpensWechatAndAnUnpaidOrderIsReportedUnpaid() {
        install("com.tencent.mm");
        startLoggedIn("player01", "secret01");
        YJPayDialog pay = payDialog();
        assertEquals("6.00", ((TextView) view(pay, "gr_pay_paymoney_gaore")).getText().toString());
        click(view(pay, "gr_pay_gaore_pay_btn"));

        // The pay button made exactly one order. The intent opens a URL carrying that order id,
        // aimed at the client package; the dialog closes and no result is sent yet.
        assertEquals(1, server.orderCount());
        Intent link = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("weixin://wxpay/bizpayurl?pr=" + server.lastOrderId(), link.getDataString());
        assertEquals("com.tencent.mm", link.getPackage());
        assertFalse(pay.isShowing());
        assertTrue(game.payResults.isEmpty());

        // The first return reports PAY_UNPAID for the unpaid order; the second return does not ask
        // again, so the list still holds one result.
        backFromClient();
        assertEquals(Arrays.asList(BaseSDK.PAY_UNPAID), game.payResults);
        backFromClient();
        assertEquals("asked once per order", 1, game.payResults.size());
    }

    @Test
    public void paidOrderGivesSuccessAndSubmitsThePayReward() {
        install("com.eg.android.AlipayGphone");
        startLoggedIn("player01", "secret01");
        // The role is reported first, so that the pay reward can name r1.
        page().submitExtendData("{\"dataType\":3,\"serverID\":\"s1\",\"roleID\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":5}");
        settle();
        click(view(payDialog(), "gr_pay_gaore_layout_alipay"));
        assertEquals("alipays://platformapi/startapp?order=" + server.lastOrderId(),
                shadowOf(game).getNextStartedActivity().getDataString());

        // Marking the order paid before the return makes the resume report PAY_SUCCESS and submit
        // a pay reward for player01 and r1.
        server.markOrderPaid(server.lastOrderId());
        backFromClient();
        assertEquals(Arrays.asList(BaseSDK.PAY_SUCCESS), game.payResults);
        assertTrue(server.rewardSubmissions().toString(), server.rewardSubmissions().contains("player01:pay:r1"));
    }

    @Test
    public void withoutTheClientTheNotInstalledWindowShowsAndNoOrderIsMade() {
        startLoggedIn("player01", "secret01");
        YJPayDialog pay = payDialog();
        click(view(pay, "gr_pay_gaore_layout_wechat"));

        // No client is installed, so only the popup shows: no order is made, no activity starts
        // and the pay dialog stays open.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        assertEquals("您未安装微信，请安装后重试！",
                ((TextView) view(window.getContentView(), "gr_pay_intercept_msg")).getText().toString());
        assertEquals(0, server.orderCount());
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(pay.isShowing());
    }

    @Test
    public void balancePayIsRefusedUnlessTheBalanceCoversThePrice() {
        startLoggedIn("player01", "secret01");
        // A balance of 100 shows as 1.00 in the label and cannot cover 600, so paying gives a
        // toast and no result.
        server.setBalance("player01", 100);
        YJPayDialog pay = payDialog();
        RadioButton balance = view(pay, "yj_pay_balance_rb");
        assertEquals("余额(1.00元)", balance.getText().toString());
        balance.setChecked(true);
        click(view(pay, "gr_pay_gaore_pay_btn"));
        assertEquals("余额不足", toast());
        assertTrue(game.payResults.isEmpty());
        assertTrue(pay.isShowing());

        pay.dismiss();
        // A balance of exactly 600 covers the price of 600, so the pay succeeds at once and the
        // dialog closes without leaving the game.
        server.setBalance("player01", 600);
        pay = payDialog();
        ((RadioButton) view(pay, "yj_pay_balance_rb")).setChecked(true);
        click(view(pay, "gr_pay_gaore_pay_btn"));
        assertEquals(Arrays.asList(BaseSDK.PAY_SUCCESS), game.payResults);
        assertFalse(pay.isShowing());
    }

    @Test
    public void roleDataFromThePageReachesTheServerWithTheLevelReward() {
        startLoggedIn("player01", "secret01");
        page().submitExtendData("{\"dataType\":3,\"serverID\":\"s1\",\"serverName\":\"one\",\"roleID\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":5}");
        settle();

        // The server gets one role record with role_id and role_level as strings, one level_up
        // reward for r1, and YJState keeps r1 as the current role.
        assertEquals(1, server.roles().size());
        Map<String, String> role = server.roles().get(0);
        assertEquals("r1", role.get("role_id"));
        assertEquals("5", role.get("role_level"));
        assertEquals(Collections.singletonList("player01:level_up:r1"), server.rewardSubmissions());
        assertEquals("r1", YJState.get().getUserExtraData().getRoleID());
    }

    @Test
    public void backKeyShowsTheExitDialogCancelStaysConfirmExits() {
        start();
        // Back shows exitFragment without finishing the game. Cancel removes it and the game is
        // not exited. A second back followed by confirm sets exited.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        DialogFragment exit = fragment("exitFragment");
        assertTrue(exit.getDialog().isShowing());
        assertFalse(game.isFinishing());

        click(view(exit.getView(), "yj_exit_cancel"));
        assertNull(fragment("exitFragment"));
        assertFalse(game.exited);
        assertFalse(game.isFinishing());

        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(view(fragment("exitFragment").getView(), "yj_exit_confirm"));
        assertTrue(game.exited);
    }
}
