package com.selvora.game.sdk.base;

import android.os.Bundle;

/**
 * Receives the actions a dialog, menu or float view sends.
 */
public interface IActionListener {
    void handleAction(int action, IActionContainer container, Bundle args);
}
