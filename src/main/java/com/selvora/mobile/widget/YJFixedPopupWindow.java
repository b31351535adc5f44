package com.selvora.mobile.widget;

import android.widget.PopupWindow;

/**
 * (compile-only; filled by the float-view issue)
 */
public class YJFixedPopupWindow extends PopupWindow {
}
