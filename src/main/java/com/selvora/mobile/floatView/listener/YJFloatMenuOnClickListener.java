/*
 * Shows a menu when the float icon is tapped. Menus are created lazily by getMenu, reused, and
 * refreshed each time they are fetched. In drawer mode a tap opens or closes the left or right
 * menu beside the icon according to mGravity; in dialog mode only the left menu exists and opens
 * centered. Opening posts message 10020 and starts a timer that posts 10026 after about 5 s;
 * menuAutoDismiss then dismisses drawer menus directly or posts 10027 for the dialog. This object
 * is each menu's dismiss listener, so every dismissal posts 10025.
 */
package com.selvora.mobile.floatView.listener;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.base.IActionListener;
import com.selvora.mobile.floatView.IFloatView;
import com.selvora.mobile.floatView.IMenu;
import com.selvora.mobile.floatView.YJMenu;
import com.selvora.theme.YJThemeFactory;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Opens, places and auto-dismisses the float-view menus. In MODE_DIALOG only the left menu is
 * used, as a centered dialog.
 */
public class YJFloatMenuOnClickListener implements IFloatViewClickListener, PopupWindow.OnDismissListener {
    protected Context mContext;


    /**
     * Horizontal distances from the icon's position to the left and right menus, computed by
     * setupOffset.
     */
    protected int leftOffset;
    protected int rightOffset;

    private boolean mIsPopShow = false;
    protected int mGravity = IFloatView.GRAVITY_LEFT;

    private Timer mTimer;
    /**
     * Counts 100 ms timer ticks; 50 ticks end the auto-dismiss wait.
     */
    private int mCnt;     //menu auto dismiss
    protected IActionListener mActionListener;
    protected Handler mHandler;

    protected IFloatView mFloatView;
    private IMenu mViewLeft;
    private IMenu mViewRight;
    private View mParentView;
    private int showMode = IMenu.MODE_DRAWER;
    private boolean isAutoClose = true;


    public YJFloatMenuOnClickListener(Context context, Handler handler, IFloatView floatView, View parentView) {
        this.mContext = context;
        this.mHandler = handler;
        this.mFloatView = floatView;
        this.mParentView = parentView;
        // The mode is read once here, so a later theme change doesn't switch an existing listener.
        showMode = getShowMode();
        // Only the drawer popup closes by itself; the dialog is closed through message 10027
        // instead.
        isAutoClose = showMode == IMenu.MODE_DRAWER;
        setupOffset();
    }

    private void setupOffset() {
        // With the default offset of 25 and an icon width of 100, leftOffset is 50 + 25 = 75 and
        // rightOffset is 50 - 25 = 25.
        int offset = getMenuOffset();
        int iconWidth = mFloatView.getIconWidth();
        leftOffset = iconWidth / 2 + offset;
        rightOffset = iconWidth / 2 - offset;
    }

    protected int getMenuOffset() {
        return 25;
    }

    public boolean isAutoClose() {
        return isAutoClose;
    }

    protected int getShowMode() {
        // The theme decides the mode only when dialog mode is supported; otherwise it is always
        // the drawer.
        return isSupportDialogMode() ? YJThemeFactory.get().getFloatViewMenuMode() : IMenu.MODE_DRAWER;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
    }


    @Override
    public void setActionListener(IActionListener listener) {
        mActionListener = listener;
    }

    public void setPopToHint(boolean isToHint) {
        // Both menus are closed whatever the argument is.
        mIsPopShow = !isToHint;
        close(IFloatView.GRAVITY_LEFT);
        close(IFloatView.GRAVITY_RIGHT);
    }

    private void close(int gravity) {
        if (gravity == IFloatView.GRAVITY_LEFT) {
            if (mViewLeft != null && mViewLeft.isShowing()) {
                mViewLeft.dismiss();
            }
        } else {
            if (mViewRight != null && mViewRight.isShowing()) {
                mViewRight.dismiss();
            }
        }
    }

    @Override
    public void onDismiss() {
        // Every menu is built with this object as its dismiss listener, so each dismissal posts
        // message 10025 with false.
        Message message = mHandler.obtainMessage();
        message.what = 10025;
        message.obj = false;
        mHandler.sendMessage(message);
    }

    //开启计时器,5秒内如果无任何操作则菜单自动收起
    @Override
    public void startTimer() {
        // A restart cancels any running timer and resets the count; ticks run every 100 ms from
        // now, so after 50 ticks, about 5000 ms, message 10026 with true is posted and the timer
        // stops itself.
        mCnt = 0;
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mCnt++;
                if (mCnt >= 50) {
                    Message message = mHandler.obtainMessage();
                    message.obj = true;
                    message.what = 10026;
                    mHandler.sendMessage(message);
                    cancelTimer();
                }
            }
        }, 0, 100);
    }

    @Override
    public void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mCnt = 0;
    }

    @Override
    public void menuAutoDismiss() {
        autoDismiss(mViewLeft);
        autoDismiss(mViewRight);
    }

    /**
     * A drawer menu is dismissed directly; for the dialog, message 10027 is posted instead, once
     * for each non-null menu.
     */
    private void autoDismiss(IMenu view) {
        if (view != null) {
            if(isAutoClose()) {
                view.dismiss();
            }
            else {
                //showing dialog and send dialog dismiss for hint
                mHandler.sendEmptyMessage(10027);
            }
        }
    }

    /**
     * 操作结束，自动收起菜单
     */
    @Override
    public void update() {
        // Closes only menus that are showing; before any menu exists it does nothing.
        if (mViewLeft != null || mViewRight != null) {
            close(IFloatView.GRAVITY_LEFT);
            close(IFloatView.GRAVITY_RIGHT);
        }
    }


    @Override
    public void setExtension(Bundle extra) {
        // Only the dialog keeps extras, and the menu is created on demand here, so extras can
        // arrive before the first tap.
        if (showMode == IMenu.MODE_DIALOG) {
            mViewLeft = getMenu(IMenu.POPSHOW_LEFT, mViewLeft);
            mViewLeft.setExtra(extra);
        }
    }

    @Override
    public void updateMenuItem() {
        if (showMode == IMenu.MODE_DIALOG) {
            mViewLeft = getMenu(IMenu.POPSHOW_LEFT, mViewLeft);
            mViewLeft.refreshView();
        }
    }

    @Override
    public boolean isSupportDialogMode() {
        return true;
    }

    /**
     * 销毁当前页面显示的菜单dialog
     */
    @Override
    public void destroy() {
        closeShowingMenu(mViewLeft);
        closeShowingMenu(mViewRight);
    }

    private void closeShowingMenu(IMenu view) {
        if (view != null && view.isShowing()) {
            view.dismiss();
        }
    }

    @Override
    public final void onClick(View v) {

        if (showMode == IMenu.MODE_DIALOG) {
            // A tap while the dialog is showing does nothing; otherwise it opens centered with the
            // scale animation that gravity 0 selects.
            if (mViewLeft == null || !mViewLeft.isShowing()) {
                mViewLeft = getMenu(IMenu.POPSHOW_LEFT, mViewLeft);
                int minWidth = mContext.getResources().getDimensionPixelSize(ResLoader.get(mContext).dimen("yj_floatview_menu_dialog_width_size"));
                int elevation = mContext.getResources().getDimensionPixelSize(ResLoader.get(mContext).dimen("yj_bg_dialog_elevation_size"));
                int anim = getMenuAnim(0);
                // Width example: a minWidth of 300 and an elevation of 4 give 300 + 4 * 2 * 5 =
                // 340.
                showMenu(mViewLeft, Gravity.CENTER, 0, 0, anim, minWidth + elevation * 2 * 5);
            }
        } else {
            // Both drawer menus are fetched on each tap so handlePosition can use either one.
            mViewLeft = getMenu(IMenu.POPSHOW_LEFT, mViewLeft);
            mViewRight = getMenu(IMenu.POPSHOW_RIGHT, mViewRight);
            handlePosition();
        }
    }

    private IMenu getMenu(int position, IMenu view) {
        // A menu is created only while the field is null, then reused; every fetch refreshes its
        // view.
        if (view == null) {
            view = position == IMenu.POPSHOW_LEFT ? getLeftMenu() : getRightMenu();
        }
        view.refreshView();
        return view;
    }

    protected IMenu getLeftMenu() {
        // Only the left menu receives the show mode and the auto-close flag; the right menu uses
        // the four-argument constructor.
        IMenu view = new YJMenu(mContext, this, mFloatView, IMenu.POPSHOW_LEFT, showMode);
        view.setAutoClose(isAutoClose());
        view.setActionListener(mActionListener);
        return view;
    }

    protected IMenu getRightMenu() {
        IMenu view = new YJMenu(mContext, this, mFloatView, IMenu.POPSHOW_RIGHT);
        view.setActionListener(mActionListener);
        return view;
    }


    /**
     * 处理菜单与浮标的位置关系，显示不同的菜单视图
     */
    private void handlePosition() {
        Point point = mFloatView.getPosition();
        mViewLeft.setClippingEnabled(mFloatView.isClippingEnabled());
        mViewRight.setClippingEnabled(mFloatView.isClippingEnabled());
        // Gravity values other than GRAVITY_LEFT and GRAVITY_RIGHT show nothing.
        switch (mGravity) {
            case IFloatView.GRAVITY_LEFT:
                // A tap while the menu is open closes it; a closed menu opens only when its limit
                // time is 0 or below, and showMenu sets it to 3 on each opening.
                if (mViewLeft != null && mViewLeft.isShowing()) {
                    mViewLeft.dismiss();
                } else {
                    if (mViewLeft.getLimitTime() <= 0) {
                        mFloatView.loadNormalIcon();
                        int x = point.x + leftOffset;
                        int y = point.y;
                        showMenu(mViewLeft, x, y);
                    }
                }
                break;
            case IFloatView.GRAVITY_RIGHT:
                if (mViewRight != null && mViewRight.isShowing()) {
                    mViewRight.dismiss();
                } else {
                    if (mViewRight.getLimitTime() <= 0) {
                        mFloatView.loadNormalIcon();
                        // A rightOffset of 0 triggers a fresh computation from the current icon
                        // width.
                        if (rightOffset == 0) {
                            setupOffset();
                        }
                        // The right menu opens to the left of the icon: with point.x 1000, a
                        // left-menu width of 400 and rightOffset 25, x is 1000 - (400 - 25) = 625.
                        int x = point.x - (mViewLeft.getMenuWidth() - rightOffset);
                        int y = point.y;
                        showMenu(mViewRight, x, y);
                    }
                }
                break;
        }
    }

    private void showMenu(IMenu view, int x, int y) {
        // Animation by side: the left menu gets the left slide and the right menu the right slide.
        int anim = getMenuAnim(view == mViewLeft ? IFloatView.GRAVITY_LEFT : IFloatView.GRAVITY_RIGHT);
        // Drawer menus are anchored at the top-left corner and pass 0 as content width.
        showMenu(view, Gravity.LEFT | Gravity.TOP, x, y, anim, 0);
    }

    private void showMenu(IMenu view, int gravity, int x, int y, int anim, int minWidth) {
        // Shows nothing when the context is an Activity that is finishing, destroyed or
        // restricted; a context that is not an Activity always shows.
        if (!(mContext instanceof Activity) ||
                !((Activity) mContext).isFinishing() &&
                        !((Activity) mContext).isDestroyed() &&
                        !mContext.isRestricted()) {
            // After showing, the limit time is set to 3, message 10020 with true is posted and the
            // auto-dismiss timer restarts.
            mIsPopShow = true;
            view.getData();                    //更新菜单并显示
            view.setMenuAnim(anim);
            view.setContentWidth(minWidth);
            view.showAtLocation(mParentView, gravity, x, y);
            view.setLimitTime(3);
            view.cancelTimerLimit();
            Message message = mHandler.obtainMessage();
            message.obj = true;
            message.what = 10020;
            mHandler.sendMessage(message);
            startTimer();
        }
    }

    /**
     * @param gravity GRAVITY_LEFT selects the "left" horizontal animation, values <= 0 the scale
     *                animation, anything else the "right" horizontal animation
     * @return the style resource id of the menu animation
     */
    protected int getMenuAnim(int gravity) {
        String position;
        if (gravity <= 0) {
            position = "FloatViewPopAnimScale";
        } else {
            position = "right";
            if (gravity == IFloatView.GRAVITY_LEFT) {
                position = "left";
            }
            position = "FloatViewPopAnimHorizontal_" + position;
        }
        // The name resolves to a style resource; for example GRAVITY_LEFT gives
        // FloatViewPopAnimHorizontal_left.
        return ResLoader.get(mContext).style(position);
    }
}
