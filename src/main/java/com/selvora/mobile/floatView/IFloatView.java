/*
 * A contract for the floating icon that menus are attached to. It covers the icon's lifecycle
 * (start, pause, resume, destroy), its position and screen geometry, per-item menu visibility and
 * tip counts, and the red-point badge. BaseMenu reads getIconLeft to decide when a touch closes it
 * and uses getFloatViewTouchListener to shrink the icon.
 */
package com.selvora.mobile.floatView;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;

import com.selvora.game.sdk.base.IActionListener;
import com.selvora.mobile.floatView.listener.IFloatViewClickListener;
import com.selvora.mobile.floatView.listener.IFloatViewTouchListener;

public interface IFloatView {

    /**
     * These are plain ids, not android.view.Gravity flag values.
     */
    public static final int GRAVITY_LEFT = 10013;
    public static final int GRAVITY_RIGHT = 10022;

    /**
     * Item keys are distinct multiples of 0x10, and the declaration order does not follow their
     * numeric order.
     */
    public static final int MENU_ITEM_MESSAGE = 0x20; // 消息
    public static final int MENU_ITEM_CUSTOMER_SERVICE = 0x40; // 客服
    public static final int MENU_ITEM_GIFT = 0x30; // 礼包
    public static final int MENU_ITEM_ACCOUNT = 0x10; // 登录账号
    public static final int MENU_ITEM_WEIXIN = 0x50; // 公众号

    void loadNormalIcon();

    int getMenuTipNum(int key);

    void notifyMenuItemChanged(int key, boolean visible, boolean showTip,
                               int tipNum);

    /**
     * BaseMenu closes itself when a touch lands to the right of this x coordinate.
     */
    int getIconLeft();

    int getIconWidth();

    int getIconHeight();

    void updateView();

    void setExtension(Bundle extension);

    void startFloatView(Activity activity, IActionListener actionListener);

    void onDestroyFloatView();

    int getScreenOffsetX();

    int getScreenHeight();

    int getScreenWidth();

    boolean isShowRedPoint();

    void setRedPoint(boolean isShow);

    void setRedPointNum(int num);

    void setActionListener(IActionListener listener);

    void moveTo(int x, int y, boolean savePosition);

    Point getPosition();

    /**
     * BaseMenu's five-second timer calls setFloatSmall on the object returned here.
     */
    IFloatViewTouchListener getFloatViewTouchListener();

    IFloatViewClickListener getFloatViewClickListener();

    boolean isClippingEnabled();

    boolean getMenuVisible(int key);

    boolean getMenuStatus(int key);

    void setMenuVisible(int key, boolean visible,
                        int tipNum);

    void changeFloatViewState(boolean isHint, int gravity);

    void changeMenuStatus(int key, boolean hasTip,
                          int tipNum);

    void pause();

    void resume();
}
