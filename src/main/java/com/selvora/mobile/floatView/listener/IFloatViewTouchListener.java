package com.selvora.mobile.floatView.listener;

import android.view.View;

/**
 * Drags and docks the float icon. (compile-only; filled by the float-view issue)
 */
public interface IFloatViewTouchListener extends View.OnTouchListener {
    void setFloatSmall(boolean small);

    void setPopShow(boolean show);

    void isFloatHint(boolean hint, int code);

    void setRecodePosition(boolean record, int x, int y);

    void setStartTimer(boolean start);

    int getY();

    void onDestroy();

    void notifyChange();
}
