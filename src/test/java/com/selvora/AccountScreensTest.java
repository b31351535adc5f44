/*
 * Drives the SDK's account screens end to end under Robolectric. Each test starts the SDK from the
 * game activity, then clicks and types into dialogs by resource id. It checks the tokens the game
 * received, toasts, dialog visibility and what the test server recorded. The SdkTest helpers
 * (start, dialog, fragment, view, click, type, settle) pick the current dialog and run queued
 * work, and server supplies verification codes and account state.
 */
package com.selvora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvora.game.sdk.YJAPI;
import com.selvora.game.sdk.YJState;
import com.selvora.mobile.dialog.YJKeFuDialog;
import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.mobile.dialog.YJRegisterByAccountDialog;
import com.selvora.mobile.dialog.YJRegisterByPhoneDialog;
import com.selvora.mobile.utils.YJSharePreferences;
import com.selvora.sdk.mobile.HXAccountShowDialog;
import com.selvora.sdk.mobile.HXLoginByPhoneDialog;
import com.selvora.sdk.mobile.HXWelcomeDialog;

import org.junit.Test;

/**
 * The account screens, from the game's login on a new device against the stand-in, clicked as a
 * player would.
 */
public class AccountScreensTest extends SdkTest {
    /**
     * Used both to register and to bind; server.lastCode(PHONE) reads the code last sent to it.
     */
    private static final String PHONE = "13800138000";
    private static final String ADULT_ID = "110101199001011234";

    @Test
    public void welcomeThenAccountLoginGivesTheGameItsToken() {
        server.addAccount("player01", "secret01");
        Dialog welcome = startAtWelcome();
        click(view(welcome, "yj_btn_login"));
        Dialog login = dialog();
        assertTrue(login instanceof YJLoginDialog);
        type(view(login, "yj_et_login_account"), "player01");
        // An empty password is refused on the device with a toast, and no token reaches the game.
        type(view(login, "yj_et_login_password"), "");
        click(view(login, "yj_btn_login_submit"));
        assertEquals("账号或密码不能为空", toast());
        assertTrue(game.tokens.isEmpty());
        type(view(login, "yj_et_login_password"), "secret01");
        click(view(login, "yj_btn_login_submit"));
        // Success closes both the login dialog and the welcome dialog behind it.
        assertEquals("player01", game.tokens.get(0).getUsername());
        assertFalse(login.isShowing());
        assertFalse(welcome.isShowing());
    }

    @Test
    public void untickedAutoLoginShowsTheWelcomeAgainOnTheNextStart() throws Exception {
        server.addAccount("player01", "secret01");
        click(view(startAtWelcome(), "yj_btn_login"));
        Dialog login = dialog();
        ((CheckBox) view(login, "yj_cb_login_auto")).setChecked(false);
        type(view(login, "yj_et_login_account"), "player01");
        type(view(login, "yj_et_login_password"), "secret01");
        click(view(login, "yj_btn_login_submit"));
        assertEquals(1, game.tokens.size());
        // Restarting after forgetSdk checks what survives between starts.
        forgetSdk();
        click(view(startAtWelcome(), "yj_btn_login"));
        assertTrue(game.tokens.isEmpty());
        assertEquals("player01", text(dialog(), "yj_et_login_account"));
    }

    @Test
    public void guestSeesTheGeneratedAccountCountingDown() {
        click(view(startAtWelcome(), "yj_layout_guest"));
        String guest = game.tokens.get(0).getUsername();
        // A guest name is yk followed by six digits, for example yk123456, and the shown password
        // is eight characters.
        assertTrue(guest, guest.matches("yk\\d{6}"));
        Dialog shown = dialog();
        assertTrue(shown instanceof HXAccountShowDialog);
        assertEquals("账号：" + guest, text(shown, "yj_tv_account_show_name"));
        assertTrue(text(shown, "yj_tv_account_show_pwd").matches("密码：.{8}"));
        // The account screen saves a screenshot on its own when shown, and the toast confirms it.
        assertTrue(toast().startsWith("截图已保存"));
        // The countdown is read at 1 s and 3 s; different texts show that it ticks, and 5 s later
        // (8 s in all) the dialog has closed itself.
        settleFor(1000);
        String before = text(shown, "hx_wxgzh_show_account_count_close");
        settleFor(2000);
        assertTrue(before, before.endsWith("秒后关闭"));
        assertFalse(before.equals(text(shown, "hx_wxgzh_show_account_count_close")));
        settleFor(5000);
        assertFalse(shown.isShowing());
    }

    @Test
    public void phoneRegistrationWithTheServersCodeLogsIn() {
        Dialog welcome = startAtWelcome();
        click(view(welcome, "yj_btn_register"));
        Dialog register = dialog();
        assertTrue(register instanceof YJRegisterByPhoneDialog);
        type(view(register, "yj_et_register_phone"), PHONE);
        click(view(register, "yj_btn_get_verify_code"));
        assertEquals("验证码已发送", toast());
        // The code comes from the test server, so only the code actually sent to PHONE lets the
        // registration pass.
        type(view(register, "yj_et_register_code"), server.lastCode(PHONE));
        type(view(register, "yj_et_register_password"), "abc12345");
        click(view(register, "yj_btn_register_phone"));
        assertEquals(PHONE, game.tokens.get(0).getUsername());
        assertFalse(register.isShowing());
        assertFalse(welcome.isShowing());
        // The register event reaches the app as a broadcast whose account extra is the phone.
        Intent event = shadowOf(game.getApplication()).getBroadcastIntents().get(0);
        assertEquals(PHONE, event.getStringExtra("ActionCode.Argument.account"));
    }

    @Test
    public void invalidPhoneIsRefusedAndSendsNothing() {
        click(view(startAtWelcome(), "yj_btn_register"));
        Dialog register = dialog();
        // Seven digits fail the format check before any request, so the server holds no code for
        // this number and the button stays enabled.
        type(view(register, "yj_et_register_phone"), "1380013");
        click(view(register, "yj_btn_get_verify_code"));
        assertEquals("手机号码格式错误", toast());
        assertNull(server.lastCode("1380013"));
        assertTrue(view(register, "yj_btn_get_verify_code").isEnabled());
        type(view(register, "yj_et_register_code"), "123456");
        type(view(register, "yj_et_register_password"), "abc12345");
        // The same check blocks the submit, even with a code and a password filled in.
        click(view(register, "yj_btn_register_phone"));
        assertEquals("手机号码格式错误", toast());
        assertTrue(game.tokens.isEmpty());
    }

    @Test
    public void phoneQuickLoginClosesBothDialogsAndLogsIn() {
        Dialog welcome = startAtWelcome();
        click(view(welcome, "hx_wxgzh_login_by_phone"));
        Dialog phoneLogin = dialog();
        assertTrue(phoneLogin instanceof HXLoginByPhoneDialog);
        // Quick login reuses the register form's ids; the phone's code logs in without a password
        // and closes both dialogs.
        type(view(phoneLogin, "yj_et_register_phone"), PHONE);
        click(view(phoneLogin, "yj_btn_get_verify_code"));
        type(view(phoneLogin, "yj_et_register_code"), server.lastCode(PHONE));
        click(view(phoneLogin, "yj_btn_register_phone"));
        assertEquals(PHONE, game.tokens.get(0).getUsername());
        assertFalse(phoneLogin.isShowing());
        assertFalse(welcome.isShowing());
    }

    @Test
    public void accountRegistrationChecksThePasswordThenLogsIn() {
        click(view(startAtWelcome(), "yj_btn_register"));
        click(view(dialog(), "yj_layout_account_register"));
        Dialog register = dialog();
        assertTrue(register instanceof YJRegisterByAccountDialog);
        type(view(register, "yj_et_register_account"), "newplayer");
        // Three characters fail the 6-8 length check; abc12345 has 8, the longest allowed.
        type(view(register, "yj_et_register_password"), "abc");
        click(view(register, "yj_btn_register_account"));
        assertEquals("密码长度须为6-8位", toast());
        type(view(register, "yj_et_register_password"), "abc12345");
        click(view(register, "yj_btn_register_account"));
        assertEquals("newplayer", game.tokens.get(0).getUsername());
        assertFalse(register.isShowing());
    }

    @Test
    public void customerServiceShowsTheServersContact() {
        click(view(startAtWelcome(), "hx_wxgzh_login_by_phone"));
        // Customer service is reached from the phone-login dialog. The number shown comes from the
        // server and is also saved under yj_customer_phonenum.
        click(view(dialog(), "yj_login_customer"));
        Dialog service = dialog();
        assertTrue(service instanceof YJKeFuDialog);
        assertEquals("客服电话：400-800-1234", text(service, "yj_tv_service_phone"));
        assertEquals("400-800-1234", YJSharePreferences.getString(game, "yj_customer_phonenum"));
    }

    @Test
    public void forgottenPasswordIsResetThroughTheBoundPhone() {
        startLoggedIn("player01", "secret01");
        // A reset goes through a bound phone, so a phone is bound first and then the player logs
        // out.
        bindPhoneFromTheTip();
        YJAPI.getInstance().logout(game);
        settle();
        click(view(dialog(), "yj_btn_login"));
        Dialog login = dialog();
        click(view(login, "yj_tv_login_forget"));
        Dialog forget = dialog();
        type(view(forget, "yj_et_forget_phone"), PHONE);
        click(view(forget, "yj_tv_forget_bound"));
        // The first entry of the bound-accounts list fills the account field of the forget dialog.
        click(((ViewGroup) view(dialog(), "yj_ll_bound_accounts")).getChildAt(0));
        assertEquals("player01", text(forget, "yj_et_forget_account"));
        click(view(forget, "yj_btn_forget_next"));
        Dialog find = dialog();
        // The find and set dialogs share the yj_et_input and yj_btn_input_submit ids.
        type(view(find, "yj_et_input"), server.lastCode(PHONE));
        click(view(find, "yj_btn_input_submit"));
        Dialog set = dialog();
        type(view(set, "yj_et_input"), "newpwd01");
        click(view(set, "yj_btn_input_submit"));
        assertEquals("密码修改成功，请用新密码登录", toast());
        type(view(login, "yj_et_login_account"), "player01");
        type(view(login, "yj_et_login_password"), "newpwd01");
        click(view(login, "yj_btn_login_submit"));
        // The first token came from the initial login; the second proves that the new password
        // works.
        assertEquals(2, game.tokens.size());
        assertEquals("player01", game.tokens.get(1).getUsername());
    }

    @Test
    public void skippableRealNameGoesOnWhenClosed() {
        // At check level 1 the player may close the real-name screen and still get a token.
        server.setCheckVerified(1);
        startLoggedIn("player01", "secret01");
        assertTrue(game.tokens.isEmpty());
        click(view(fragment("YJFcmDialogFragment").getDialog(), "yj_iv_dialog_close"));
        assertEquals(1, game.tokens.size());
    }

    @Test
    public void requiredRealNameGivesTheTokenOnlyAfterVerification() {
        // At check level 2, closing the screen ends the login with no token, and login must be
        // called again to reach the screen.
        server.setCheckVerified(2);
        startLoggedIn("player01", "secret01");
        click(view(fragment("YJFcmDialogFragment").getDialog(), "yj_iv_dialog_close"));
        assertNull(fragment("YJFcmDialogFragment"));
        assertTrue(game.tokens.isEmpty());

        YJAPI.getInstance().login(game);
        settle();
        Dialog fcm = fragment("YJFcmDialogFragment").getDialog();
        type(view(fcm, "yj_et_fcm_name"), "张三");
        // A malformed ID card gives no token. ADULT_ID then passes, gives exactly one token and
        // closes the screen.
        type(view(fcm, "yj_et_fcm_id_card"), "12345");
        click(view(fcm, "yj_btn_fcm_submit"));
        assertTrue(game.tokens.isEmpty());
        type(view(fcm, "yj_et_fcm_id_card"), ADULT_ID);
        click(view(fcm, "yj_btn_fcm_submit"));
        assertEquals(1, game.tokens.size());
        assertTrue(YJState.get().isRealNameVerified());
        assertNull(fragment("YJFcmDialogFragment"));
    }

    @Test
    public void bindPhoneTipAfterLoginOpensTheBindScreen() {
        startLoggedIn("player01", "secret01");
        bindPhoneFromTheTip();
        // Binding is checked both on the server and in YJState, and the bind screen has closed.
        assertTrue(server.isBound("player01"));
        assertEquals(1, YJState.get().getBindPhone());
        assertNull(fragment("YJBindingPhoneDialogFragment"));
    }

    @Test
    public void innerViewModeBindPhoneTipOpensTheBindScreenWithNoPageShownBefore() {
        // Inner-view mode still opens the bind screen from the tip, though no account page was
        // opened before.
        innerViewMode();
        startLoggedIn("player01", "secret01");
        click(view(fragment("YJTipDialogFragment").getDialog(), "yj_btn_tip_positive"));
        assertNotNull(fragment("YJBindingPhoneDialogFragment"));
    }

    @Test
    public void welcomeOnANewGameActivityIsShownOnIt() {
        startAtWelcome();
        // After the first activity finishes, a new start must put the welcome on the current game
        // activity, which the base context check confirms.
        game.finish();
        Dialog welcome = startAtWelcome();
        assertSame(game, ((ContextWrapper) welcome.getContext()).getBaseContext());
        assertTrue(welcome.isShowing());
    }

    /**
     * Each start must land on the welcome dialog, and that dialog is returned.
     */
    private Dialog startAtWelcome() {
        start();
        assertTrue(dialog() instanceof HXWelcomeDialog);
        return dialog();
    }

    /**
     * Presses the positive button of the tip shown after login, then finishes binding with the
     * server's code for PHONE.
     */
    private void bindPhoneFromTheTip() {
        click(view(fragment("YJTipDialogFragment").getDialog(), "yj_btn_tip_positive"));
        Dialog bind = fragment("YJBindingPhoneDialogFragment").getDialog();
        type(view(bind, "yj_et_bind_phone"), PHONE);
        click(view(bind, "yj_btn_bind_get_code"));
        type(view(bind, "yj_et_bind_code"), server.lastCode(PHONE));
        click(view(bind, "yj_btn_bind_submit"));
    }

    private String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }
}
