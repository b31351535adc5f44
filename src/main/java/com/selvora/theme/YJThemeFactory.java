/*
 * Keeps one global theme: init always builds a WxgzhTheme on the application context, and get
 * returns null until init has run.
 */
package com.selvora.theme;

import android.content.Context;

import com.selvora.game.sdk.base.IPresenter;
import com.selvora.sdk.wxgzh.WxgzhTheme;

/**
 * Holds the active theme, made when the SDK starts.
 */
public class YJThemeFactory {
    private static ThemeController theme;

    public static void init(Context context, IPresenter presenter) {
        theme = new WxgzhTheme(context.getApplicationContext(), presenter);
    }

    public static ThemeController get() {
        return theme;
    }
}
