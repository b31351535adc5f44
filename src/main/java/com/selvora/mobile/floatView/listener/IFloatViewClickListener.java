/*
 * Declares what a float-icon click handler offers beyond onClick: an action listener, gravity,
 * hint state, an auto-dismiss timer, extras, menu refreshes and whether it supports the dialog
 * mode.
 */
package com.selvora.mobile.floatView.listener;

import android.os.Bundle;
import android.view.View;

import com.selvora.game.sdk.base.IActionListener;

public interface IFloatViewClickListener extends View.OnClickListener {
    void setActionListener(IActionListener listener);
    void destroy();
    void setGravity(int gravity);
    void setPopToHint(boolean popEnable);
    void startTimer();
    void cancelTimer();
    void menuAutoDismiss();
    void update();
    void setExtension(Bundle extension);
    void updateMenuItem();
    boolean isSupportDialogMode();
}
