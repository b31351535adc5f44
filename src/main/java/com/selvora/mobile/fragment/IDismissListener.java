package com.selvora.mobile.fragment;

import android.content.DialogInterface;

/**
 * Told when a dialog closes, with the button (DialogInterface.BUTTON_*) that closed it.
 */
public interface IDismissListener {
    void onDismiss(DialogInterface dialog, int which);
}
