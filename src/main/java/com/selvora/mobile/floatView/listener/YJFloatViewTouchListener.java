package com.selvora.mobile.floatView.listener;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.selvora.mobile.floatView.IFloatView;

/**
 * (compile-only; filled by the float-view issue)
 */
public class YJFloatViewTouchListener implements IFloatViewTouchListener {
    private static YJFloatViewTouchListener instance;

    public static YJFloatViewTouchListener getInstance() {
        if (instance == null) {
            instance = new YJFloatViewTouchListener();
        }
        return instance;
    }

    public void setFloatViewOnTouch(Activity activity, Handler handler, IFloatView floatView) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void setFloatSmall(boolean small) {
    }

    @Override
    public void setPopShow(boolean show) {
    }

    @Override
    public void isFloatHint(boolean hint, int code) {
    }

    @Override
    public void setRecodePosition(boolean record, int x, int y) {
    }

    @Override
    public void setStartTimer(boolean start) {
    }

    @Override
    public int getY() {
        return 0;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void notifyChange() {
    }
}
