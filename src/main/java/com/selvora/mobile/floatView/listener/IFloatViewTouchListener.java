package com.selvora.mobile.floatView.listener;

import android.view.View;

/**
 * Drags the float icon, docks it to the nearer side on release and enlarges a shrunk icon on
 * touch; it reports to the float view through the float view's handler codes.
 */
public interface IFloatViewTouchListener extends View.OnTouchListener {
    void setFloatSmall(boolean small);

    void setPopShow(boolean show);

    void isFloatHint(boolean hint, int code);

    void setRecordPosition(boolean record, int x, int y);

    void setStartTimer(boolean start);

    int getY();

    void onDestroy();

    void notifyChange();
}
