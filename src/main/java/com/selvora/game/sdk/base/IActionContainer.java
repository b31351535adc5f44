package com.selvora.game.sdk.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * A screen (dialog, fragment or menu) that sends actions and gets their answers back.
 */
public interface IActionContainer {
    Activity getActivity();

    void notifyDataChanged(int type, Object data);

    void sendAction(int actionId, Bundle args);

    void close();

    int getType();

    boolean allowAccess();

    IActionContainer getParentContainer();

    void setParentContainer(IActionContainer parent);
}
