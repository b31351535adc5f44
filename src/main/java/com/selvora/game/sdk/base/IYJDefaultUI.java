/*
 * Adds an exit dialog and a pay dialog to the IUI operations.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;
import android.os.Bundle;

import com.selvora.game.sdk.YJPayParams;
import com.selvora.mobile.fragment.YJExitDialogFragment;

/**
 * 此接口在IUI基础上做的扩展。
 */
public interface IYJDefaultUI extends IUI {
    void showExitDialog(Activity act, Bundle bundle, YJExitDialogFragment.OnExitListener exitCallback);

    void showPayDialog(Activity activity,YJPayParams params, boolean isPush, String extra);
}
