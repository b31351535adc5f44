package com.selvora.game.sdk.base;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The one listener every screen is given: it hands each action to every listener added under
 * its key, in the order they were added. A later listener under the same key replaces the
 * earlier one.
 */
class ActionListenerSet implements IActionListener {
    private static final ActionListenerSet INSTANCE = new ActionListenerSet();
    private final Map<String, IActionListener> listeners = new LinkedHashMap<>();

    static ActionListenerSet get() {
        return INSTANCE;
    }

    void addActionListener(String key, IActionListener listener) {
        listeners.put(key, listener);
    }

    @Override
    public void handleAction(int action, IActionContainer container, Bundle args) {
        for (IActionListener listener : listeners.values().toArray(new IActionListener[0])) {
            listener.handleAction(action, container, args);
        }
    }
}
