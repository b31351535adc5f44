package com.selvora.mobile.floatView.listener;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.selvora.mobile.floatView.IFloatView;

/**
 * The float icon's touch handling, shared by every float view. A finger that moves past the
 * touch slop drags the icon; on release the icon docks to the side its centre is nearer and the
 * float view's handler gets 10013 (left) or 10022 (right). A touch that does not move is left
 * to the click listener. Touching a shrunk icon enlarges it (10021), touching a full one loads
 * the normal icon and stops its shrink countdown (10023). While the menu is shown the icon does
 * not move.
 */
public class YJFloatViewTouchListener implements IFloatViewTouchListener {
    private static YJFloatViewTouchListener instance;
    private Handler handler;
    private IFloatView floatView;
    private int touchSlop;
    // Set from the float view's Timer thread.
    private volatile boolean floatSmall;
    private volatile boolean timerStarted;
    private boolean popShow;
    private boolean dragging;
    private float downX;
    private float downY;
    private int startX;
    private int startY;
    private int x;
    private int y;

    public static YJFloatViewTouchListener getInstance() {
        if (instance == null) {
            instance = new YJFloatViewTouchListener();
        }
        return instance;
    }

    public void setFloatViewOnTouch(Activity activity, Handler handler, IFloatView floatView) {
        this.handler = handler;
        this.floatView = floatView;
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (floatView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downX = event.getRawX();
                downY = event.getRawY();
                startX = x;
                startY = y;
                if (floatSmall) {
                    // A small right icon sits shifted past the edge; it goes back to its place.
                    floatView.moveTo(x, y, false);
                    send(10021);
                } else {
                    // A full icon is the normal one; the float view knows it before a tap opens
                    // the menu, so closing the menu starts the shrink countdown again.
                    floatView.loadNormalIcon();
                    if (timerStarted) {
                        send(10023);
                    }
                }
                timerStarted = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - downX);
                int dy = (int) (event.getRawY() - downY);
                if (!popShow && (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                    x = clamp(startX + dx, floatView.getScreenWidth() - floatView.getIconWidth());
                    y = clamp(startY + dy, floatView.getScreenHeight() - floatView.getIconHeight());
                    floatView.moveTo(x, y, false);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                v.setPressed(false);
                boolean left = x + floatView.getIconWidth() / 2 < floatView.getScreenWidth() / 2;
                x = left ? 0 : floatView.getScreenWidth() - floatView.getIconWidth();
                floatView.moveTo(x, y, true);
                send(left ? IFloatView.GRAVITY_LEFT : IFloatView.GRAVITY_RIGHT);
                return true;
            default:
                return dragging;
        }
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    private void send(int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    @Override
    public void setFloatSmall(boolean small) {
        floatSmall = small;
    }

    @Override
    public void setPopShow(boolean show) {
        popShow = show;
    }

    /**
     * Hands the code (10017 foreground, 10002 background, 10024 menu gone) to the float view.
     */
    @Override
    public void isFloatHint(boolean hint, int code) {
        send(code);
    }

    @Override
    public void setRecordPosition(boolean record, int x, int y) {
        if (record) {
            this.x = x;
            this.y = y;
        }
    }

    @Override
    public void setStartTimer(boolean start) {
        timerStarted = start;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public void onDestroy() {
        handler = null;
        floatView = null;
        floatSmall = false;
        timerStarted = false;
        popShow = false;
        dragging = false;
    }

    /**
     * Takes the float view's position again after it moved the icon itself (a rotation).
     */
    @Override
    public void notifyChange() {
        if (floatView != null) {
            Point position = floatView.getPosition();
            x = position.x;
            y = position.y;
        }
    }
}
