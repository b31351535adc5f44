package com.selvora.mobile.floatView.listener;

import android.app.Activity;

/**
 * (compile-only; filled by the float-view issue)
 */
public class YJOrientationListener {

    public YJOrientationListener(Activity activity) {
    }

    public void setOrientationListener(OnOrientationListener listener) {
    }

    public void registerListener() {
    }

    public void unregisterListener() {
    }

    public interface OnOrientationListener {
        void onOrientationChanged(int rotation);
    }
}
