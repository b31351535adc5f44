package com.selvora.mobile.widget;

import android.content.Context;

import com.selvora.game.sdk.base.IActionListener;

/**
 * (compile-only; filled by the account-screens issue)
 */
public class YJInnerViewOperator {
    private static YJInnerViewOperator instance;

    public static YJInnerViewOperator getInstance() {
        if (instance == null) {
            instance = new YJInnerViewOperator();
        }
        return instance;
    }

    public void setActionListener(IActionListener listener) {
    }

    public void toShowView(Context context, int index, int page, Object args) {
    }

    public void toShowNextView(int page, Object args) {
    }
}
