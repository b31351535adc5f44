package com.selvora.sdk.floatview.listener;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.selvora.mobile.floatView.IFloatView;
import com.selvora.mobile.floatView.IMenu;
import com.selvora.mobile.floatView.listener.YJFloatMenuOnClickListener;
import com.selvora.sdk.floatview.HXWxgzhMenu;

/**
 * Always uses MODE_DIALOG, so isAutoClose always returns false.
 */
public class HXWxgzhFloatMenuClickListener extends YJFloatMenuOnClickListener {

    public HXWxgzhFloatMenuClickListener(Context context, Handler handler, IFloatView floatView, View parentView) {
        super(context, handler, floatView, parentView);
    }


    @Override
    protected IMenu getLeftMenu() {
        // The left menu gets POPSHOW_LEFT, the listener's show mode and the auto-close flag. The
        // right menu uses POPSHOW_RIGHT and the four-argument constructor, without an auto-close
        // setting.
        HXWxgzhMenu newMenu = new HXWxgzhMenu(mContext, this,
                mFloatView, IMenu.POPSHOW_LEFT, getShowMode());
        newMenu.setAutoClose(isAutoClose());
        newMenu.setActionListener(mActionListener);
        return newMenu;
    }

    @Override
    protected IMenu getRightMenu() {
        HXWxgzhMenu newMenu = new HXWxgzhMenu(mContext, this,
                mFloatView, IMenu.POPSHOW_RIGHT);
        newMenu.setActionListener(mActionListener);
        return newMenu;
    }

    @Override
    public boolean isSupportDialogMode() {
        return true;
    }

    @Override
    protected int getShowMode() {
        return IMenu.MODE_DIALOG;
    }

    /**
     * 是否自动关闭
     */
    @Override
    public boolean isAutoClose() {
        return getShowMode() == IMenu.MODE_DRAWER;
    }
}
