package com.selvora.sdk.floatview;

import com.selvora.mobile.floatView.YJFloatView;
import com.selvora.mobile.floatView.listener.IFloatViewClickListener;
import com.selvora.sdk.floatview.listener.HXWxgzhFloatMenuClickListener;

public class HXWxgzhFloatView extends YJFloatView {
    private static HXWxgzhFloatView mInstance;

    /**
     * Created lazily on the first call; every later call returns that same instance.
     */
    public static HXWxgzhFloatView getInstance() {
        if (mInstance == null) {
            mInstance = new HXWxgzhFloatView();
        }
        return mInstance;
    }

    @Override
    public IFloatViewClickListener getFloatViewClickListener() {
        // Built once per start and then cached in the float view's field, which onDestroyFloatView
        // clears, so the context, handler and parent view passed in are that start's.
        if (mFloatViewOnClickListener == null) {
            mFloatViewOnClickListener = new HXWxgzhFloatMenuClickListener(context, mHandler, this, parentView);
            mFloatViewOnClickListener.setActionListener(actionListener);
        }
        return mFloatViewOnClickListener;
    }

    @Override
    public void notifyMenuItemChanged(int item, boolean visible, boolean tip, int tipNum) {
        setMenuVisible(item, visible, tipNum);
        changeMenuStatus(item, tip, tipNum);
    }

}
