package com.selvora.mobile.widget;

import android.widget.PopupWindow;

/**
 * The window the float icon lives in: a PopupWindow on the game's activity, placed at a fixed
 * screen position and moved with update(x, y, -1, -1).
 */
public class YJFixedPopupWindow extends PopupWindow {

    public YJFixedPopupWindow() {
        super();
    }
}
