/*
 * Exercises the float button shown after login and the menu it opens. The tests cover dragging and
 * docking to a screen edge, shrinking after idle time, and each menu item, which opens a dialog
 * fragment, an activity, a toast or a logout. Helpers find views by id name: icon() inside the
 * float view's content, menu() across every window the shadow window manager holds, and
 * fragmentView() inside a fragment's dialog. touch() replays a whole down, move, up gesture and
 * settles. A gesture with no movement is a tap, and a tap opens the menu. Most tests begin with
 * openMenu, so they start logged in with the menu open.
 */
package com.selvora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvora.game.sdk.YJAPI;
import com.selvora.mobile.dialog.YJKeFuDialog;
import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.mobile.floatView.IFloatView;
import com.selvora.mobile.floatView.IMenu;
import com.selvora.mobile.utils.YJSharePreferences;
import com.selvora.mobile.web.activity.WebViewJsInterfaceImp;
import com.selvora.mobile.web.activity.YJOnlineActivity;
import com.selvora.mobile.widget.TipRadioButton;
import com.selvora.sdk.floatview.HXWxgzhFloatView;
import com.selvora.sdk.floatview.HXWxgzhMenu;
import com.selvora.sdk.impl.IHXWxgzhUI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The float button after a login against the stand-in: dragging and docking, and every item of
 * its menu.
 */
public class FloatMenuTest extends SdkTest {
    /**
     * Phone number typed into the bind screen; it is also the key used to read the code the server
     * sent.
     */
    private static final String PHONE = "13800138000";

    private View icon() {
        // The button's image view, found by id name inside the float view's content.
        return view(HXWxgzhFloatView.getInstance().getContentView(), "img_floatwindows");
    }

    /** A view of the open float menu, or null when the menu is not shown. */
    private <T extends View> T menu(String id) {
        // The menu is in a window added to the window manager, not in the activity's layout, so
        // every root the shadow window manager holds is searched. The first visible match wins,
        // and a view that exists but is hidden counts as absent.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
            T found = view(root, id);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    private void touch(View v, float x, float y, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A tap sends only DOWN and UP at one point. A drag adds two MOVE events, halfway and at
        // the target, so the touch listener sees real movement.
        if (x != toX || y != toY) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, toY, 0));
        // settle runs any docking or menu work the gesture queued.
        settle();
    }

    /** Logs in and taps the float button. */
    private void openMenu() {
        startLoggedIn("player01", "secret01");
        // A tap at (20,20) with no movement counts as a click and opens the menu.
        touch(icon(), 20, 20, 20, 20);
    }

    private View fragmentView(String tag, String id) {
        // A dialog fragment draws into its own dialog window, so the search starts from that
        // window's decor view.
        return view(fragment(tag).getDialog().getWindow().getDecorView(), id);
    }

    @Test
    public void floatButtonShowsAndDocksToTheSideItIsDraggedToward() {
        startLoggedIn("player01", "secret01");
        IFloatView floatView = HXWxgzhFloatView.getInstance();
        assertTrue(HXWxgzhFloatView.getInstance().isShowing());
        int width = floatView.getScreenWidth();
        int y = floatView.getFloatViewTouchListener().getY();
        // The drag ends at 60% of the width, right of the middle, so the button docks right: x
        // becomes width minus icon width. y moves by the drag's 60 px (200 to 260).
        touch(icon(), 20, 200, width * 0.6f, 260);
        assertEquals(width - floatView.getIconWidth(), floatView.getPosition().x);
        assertEquals(y + 60, floatView.getPosition().y);
        // The drag ends at 40% of the width, left of the middle, so the button docks at x 0.
        touch(icon(), width - 20, 260, width * 0.4f, 300);
        assertEquals(0, floatView.getPosition().x);
        assertNull("a drag is no click", menu("mh_sdk_loginout"));
    }

    @Test
    public void dockedButtonShrinksAndATouchEnlargesIt() throws InterruptedException {
        startLoggedIn("player01", "secret01");
        touch(icon(), 20, 200, 20, 300);
        // The test waits 6.5 s of real time before settling; the docked icon's background must
        // then be 24 px wide, and a tap must bring it back to 48.
        Thread.sleep(6500);
        settle();
        assertEquals(24, icon().getBackground().getIntrinsicWidth());
        touch(icon(), 10, 20, 10, 20);
        assertEquals(48, icon().getBackground().getIntrinsicWidth());
    }

    @Test
    public void menuOpensOnATapAndShowsTheAccountName() {
        openMenu();
        assertEquals("player01", this.<TextView>menu("yj_new_float_dialog_text_account_name").getText().toString());
    }

    @Test
    public void menuOpensOnTheNewGameActivityAfterALogout() {
        startLoggedIn("player01", "secret01");
        YJAPI.getInstance().logout(game);
        settle();
        // After logout the activity is finished and a new one is started with the stored account;
        // the float button must open its menu on the new activity.
        game.finish();
        storeDeviceAccount("player01", "secret01");
        start();
        touch(icon(), 20, 20, 20, 20);
        assertNotNull(menu("yj_new_float_dialog_text_account_name"));
    }

    @Test
    public void positionStaysPutWhenAskedAgainWithTheBarShownAndTurned() {
        startLoggedIn("player01", "secret01");
        HXWxgzhFloatView floatView = HXWxgzhFloatView.getInstance();
        // With the layout-stable flag set and a 270° rotation reported, reading the position twice
        // must give the same x.
        game.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        floatView.onSystemUiVisibilityChange(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        floatView.onOrientationChanged(Surface.ROTATION_270);
        int x = floatView.getPosition().x;
        assertEquals(x, floatView.getPosition().x);
    }

    @Test
    public void closeClosesTheMenuAndTheButtonShrinksAgain() throws InterruptedException {
        openMenu();
        click(menu("yj_new_float_dialog_btn_close"));
        assertNull(menu("yj_new_float_dialog_text_account_name"));
        Thread.sleep(6500);
        settle();
        // Closing the menu starts the same idle shrink as docking, checked after the same 6.5 s
        // wait.
        assertEquals(24, icon().getBackground().getIntrinsicWidth());
    }

    @Test
    public void innerViewModeOpensTheScreenEachItemNames() throws Exception {
        // In innerViewMode each item opens its named dialog fragment. Only the ID-verify item also
        // opens YJHomeDialogFragment.
        innerViewMode();
        openMenu();
        click(menu("gr_rbtn_float_gzh_left"));
        assertNotNull(fragment("MHGzhDialogFragment"));
        assertNull("the official account opens no account centre", fragment("YJHomeDialogFragment"));
        // The icon is tapped again before each item, so that the menu is open for the next click.
        touch(icon(), 20, 20, 20, 20);
        click(menu("gr_rbtn_float_msg_left"));
        assertNotNull(fragment("YJMsgDialogFragment"));
        assertNull(fragment("YJHomeDialogFragment"));
        touch(icon(), 20, 20, 20, 20);
        click(menu("gr_rbtn_float_gift_left"));
        assertNotNull(fragment("YJGiftDialogFragment"));
        touch(icon(), 20, 20, 20, 20);
        click(menu("hx_rbtn_float_idvertify"));
        assertNotNull(fragment("YJHomeDialogFragment"));
        assertNotNull(fragment("YJFcmDialogFragment"));
        // After the ID-verify item, the yj_jump_fcm preference reads false.
        assertFalse(YJSharePreferences.get(game, "yj_jump_fcm", false));
    }

    @Test
    public void walletOpensItsPageOnceARoleIsIn() {
        openMenu();
        click(menu("yj_rbtn_float_wallet_left"));
        // With no role reported, the wallet only shows a toast and starts no activity.
        assertEquals("请先进入游戏创建角色", toast());
        assertNull(shadowOf(game).getNextStartedActivity());

        ((WebViewJsInterfaceImp) game.getWebview().getWebViewJsInterface())
                .submitExtendData("{\"dataType\":1,\"serverID\":\"s1\",\"roleID\":\"r7\",\"roleName\":\"hero\",\"roleLevel\":3}");
        settle();
        click(menu("yj_rbtn_float_wallet_left"));
        Intent intent = shadowOf(game).getNextStartedActivity();
        // The wallet started YJOnlineActivity; Robolectric builds it from that intent, and its
        // first content child is the WebView whose last URL carries the user name, role, server
        // and game id.
        YJOnlineActivity page = Robolectric.buildActivity(YJOnlineActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18765/h5/wallet.php?user_name=player01&"));
        assertTrue(url, url.contains("roleId=r7") && url.contains("server_id=s1") && url.contains("game_id=1001"));
    }

    @Test
    public void gameCenterOpensTheUrlTheServerGives() {
        openMenu();
        click(menu("hx_rbtn_float_gamecenter"));
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The game centre is opened in an outside viewer through ACTION_VIEW, at the URL the
        // server returned, with a uid parameter.
        assertTrue(intent.getDataString(), intent.getDataString().startsWith("http://127.0.0.1:18765/h5/game_center.php?uid="));
    }

    @Test
    public void messagesListTheServersAndOpeningOneClearsItsTip() {
        openMenu();
        TipRadioButton item = menu("gr_rbtn_float_msg_left");
        // The message item shows a tip with count 2, one for each of the server's messages.
        assertTrue(item.isShowTip());
        assertEquals(2, item.getTipNum());
        item.setBorderSize(2);
        // Drawing with a border size set must leave the paint in FILL style, which the label
        // needs.
        item.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        assertEquals("the label is drawn filled", Paint.Style.FILL, item.getPaint().getStyle());
        click(item);
        LinearLayout list = (LinearLayout) fragmentView("YJMsgDialogFragment", "yj_msg_list");
        assertEquals(2, list.getChildCount());
        TipRadioButton first = (TipRadioButton) list.getChildAt(0);
        // Both message rows start with a tip; opening the first shows its text, clears only its
        // tip and lowers the menu count from 2 to 1.
        assertTrue(first.isShowTip() && ((TipRadioButton) list.getChildAt(1)).isShowTip());

        click(first);
        TextView content = (TextView) fragmentView("YJMsgDialogFragment", "yj_msg_text");
        assertEquals("祝您游戏愉快！", content.getText().toString());
        assertFalse(((TipRadioButton) list.getChildAt(0)).isShowTip());
        assertTrue(((TipRadioButton) list.getChildAt(1)).isShowTip());
        assertEquals(1, item.getTipNum());
    }

    @Test
    public void giftsShowACode() {
        openMenu();
        click(menu("gr_rbtn_float_gift_left"));
        LinearLayout list = (LinearLayout) fragmentView("YJGiftDialogFragment", "yj_gift_list");
        assertEquals(2, list.getChildCount());
        click(list.getChildAt(0));
        String code = ((TextView) fragmentView("YJGiftDialogFragment", "yj_gift_text")).getText().toString();
        // The gift text must be the label followed by exactly ten non-space characters.
        assertTrue(code, code.matches("新手礼包 礼包码：\\S{10}"));
    }

    @Test
    public void officialAccountShowsItsName() {
        openMenu();
        click(menu("gr_rbtn_float_gzh_left"));
        String name = ((TextView) fragmentView("MHGzhDialogFragment", "yj_gzh_name")).getText().toString();
        assertTrue(name, name.contains("Selvora游戏"));
    }

    @Test
    public void bindPhoneOpensItsScreenAndOnceBoundSaysSo() {
        openMenu();
        click(menu("hx_rbtn_float_bingdingphone"));
        Dialog bind = fragment("YJBindingPhoneDialogFragment").getDialog();
        type(view(bind, "yj_et_bind_phone"), PHONE);
        click(view(bind, "yj_btn_bind_get_code"));
        // The code the server sent to PHONE is typed back. Submitting closes the fragment, and a
        // later click gives a toast instead of reopening the screen.
        type(view(bind, "yj_et_bind_code"), server.lastCode(PHONE));
        click(view(bind, "yj_btn_bind_submit"));
        assertNull(fragment("YJBindingPhoneDialogFragment"));
        click(menu("hx_rbtn_float_bingdingphone"));
        assertEquals("您已绑定手机", toast());
        assertNull(fragment("YJBindingPhoneDialogFragment"));
    }

    @Test
    public void idVerifyOpensItsScreenAndOnceVerifiedSaysSo() {
        openMenu();
        // A separate HXWxgzhMenu is built only to check setItemVisible: hiding the FCM item makes
        // its row GONE while the phone row stays VISIBLE. The clicks that follow still use the
        // open menu.
        HXWxgzhMenu rows = new HXWxgzhMenu(game, null, HXWxgzhFloatView.getInstance(), IMenu.POPSHOW_LEFT, IMenu.MODE_DIALOG);
        rows.setItemVisible(IHXWxgzhUI.MENU_ITEM_FCM, false);
        assertEquals(View.GONE, view(rows.getContentView(), "hx_rbtn_float_idvertify").getVisibility());
        assertEquals(View.VISIBLE, view(rows.getContentView(), "hx_rbtn_float_bingdingphone").getVisibility());
        click(menu("hx_rbtn_float_idvertify"));
        Dialog fcm = fragment("YJFcmDialogFragment").getDialog();
        type(view(fcm, "yj_et_fcm_name"), "张三");
        type(view(fcm, "yj_et_fcm_id_card"), "110101199001011234");
        // Submitting a name and ID number closes the fragment, and the next click gives a toast
        // instead of reopening the screen.
        click(view(fcm, "yj_btn_fcm_submit"));
        assertNull(fragment("YJFcmDialogFragment"));
        click(menu("hx_rbtn_float_idvertify"));
        assertEquals("您已完成实名认证", toast());
        assertNull(fragment("YJFcmDialogFragment"));
    }

    @Test
    public void switchAccountLogsOutAndOpensTheLoginDialog() {
        openMenu();
        // The switch-account item logs out, hides the float button and shows the login dialog.
        click(menu("mh_sdk_loginout"));
        assertFalse(YJAPI.getInstance().isLogged());
        assertFalse(HXWxgzhFloatView.getInstance().isShowing());
        assertTrue(dialog() instanceof YJLoginDialog);
        assertTrue(dialog().isShowing());
    }

    @Test
    public void customerServiceShowsTheServersContact() {
        openMenu();
        click(menu("gr_rbtn_float_suggest_left"));
        assertTrue(dialog() instanceof YJKeFuDialog);
        // The customer-service dialog shows the contact the server gives, and its online button
        // opens a further fragment.
        assertEquals("客服电话：400-800-1234", ((TextView) view(dialog(), "yj_tv_service_phone")).getText().toString());
        click(view(dialog(), "yj_btn_service_online"));
        assertNotNull(fragment("YJOnlineServiceDialogFragment"));
    }
}
