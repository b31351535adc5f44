/*
 * Watches display changes through DisplayManager and passes on only real rotation changes.
 * registerListener records the current rotation as the baseline, and onDisplayChanged compares
 * each change against it. Display changes that leave the rotation value the same are ignored.
 */
package com.selvora.mobile.floatView.listener;

import android.app.Activity;
import android.content.Context;
import android.hardware.display.DisplayManager;

/**
 * Reports the display's rotation (Surface.ROTATION_*) to its listener each time it changes while
 * registered.
 */
public class YJOrientationListener implements DisplayManager.DisplayListener {
    private final Activity activity;
    private final DisplayManager displayManager;
    private OnOrientationListener listener;
    private int rotation;

    public YJOrientationListener(Activity activity) {
        this.activity = activity;
        this.displayManager = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
    }

    public void setOrientationListener(OnOrientationListener listener) {
        this.listener = listener;
    }

    public void registerListener() {
        // The baseline is reset on each registration, so a turn made while unregistered is not
        // reported later as a change.
        rotation = currentRotation();
        // A null handler makes callbacks run on the calling thread's looper.
        displayManager.registerDisplayListener(this, null);
    }

    public void unregisterListener() {
        displayManager.unregisterDisplayListener(this);
    }

    private int currentRotation() {
        return activity.getWindowManager().getDefaultDisplay().getRotation();
    }

    @Override
    public void onDisplayChanged(int displayId) {
        int now = currentRotation();
        // For example, with a baseline of ROTATION_0, turning to ROTATION_90 is reported once; a
        // later display change that is still ROTATION_90 is dropped.
        if (now != rotation) {
            rotation = now;
            if (listener != null) {
                listener.onOrientationChanged(now);
            }
        }
    }

    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }

    public interface OnOrientationListener {
        void onOrientationChanged(int rotation);
    }
}
