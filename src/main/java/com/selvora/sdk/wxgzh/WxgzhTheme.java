/*
 * Supplies the theme named WXGZH, where each override returns a fixed layout or drawable name that
 * the dialogs load to build their views. Drawable names are turned into ids through the resource
 * helper. The float menu always uses dialog mode and the same menu layout for every index.
 */
package com.selvora.sdk.wxgzh;

import android.content.Context;

import com.selvora.game.sdk.base.IPresenter;
import com.selvora.mobile.floatView.IMenu;
import com.selvora.theme.ThemeController;

public class WxgzhTheme extends ThemeController {

    public WxgzhTheme(Context context, IPresenter presenter) {
        super(context, presenter);
    }

    @Override
    public String getThemeName() {
        return "WXGZH";
    }

    @Override
    public int getFloatViewMenuMode() {
        // The float menu is always the dialog for this theme.
        return IMenu.MODE_DIALOG;
    }

    @Override
    public int getProgressIcon() {
        return getResource().drawable("yj_custom_icon_loading");
    }

    @Override
    public int getProgressBackground() {
        return getResource().drawable("yj_custom_bg_progress");
    }

    @Override
    public int getProgressTextColor() {
        // This returns a framework color resource id, not a color value.
        return android.R.color.white;
    }

    @Override
    public String loginLayout() {
        return "hx_theme_login";
    }

    @Override
    public String customerServiceLayout() {
        return "hx_theme_service";
    }

    @Override
    public String registerLayout(int mode) {
        // Mode 100 selects the plain register layout, and any other mode, such as the 101 used by
        // the phone login dialog, gets the phone layout.
        if(mode == 100) {
            return "hx_theme_register";
        } else {
            return "hx_theme_register_phone";
        }
    }

    @Override
    public String floatViewMenu(int index) {
        return "hx_view_floatview_menu_dialog";
    }

    @Override
    public String welcomeLayout() {
        return "hx_wxgzh_login_main";
    }

    @Override
    public String accountShowLayout() {
        return "hx_view_account_show";
    }
}
