package com.selvora.sdk;

import android.os.Bundle;

import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IActionListener;
import com.selvora.game.sdk.base.IConnector;
import com.selvora.game.sdk.base.IPresenter;

/**
 * Turns the screens' action codes into server calls, screens and SDK steps.
 */
class YJSDKActionListener implements IActionListener {
    protected final YJSDK sdk;
    protected final IPresenter presenter;
    protected final IConnector connector;
    protected final YJSDKUI ui;

    YJSDKActionListener(YJSDK sdk, IPresenter presenter, IConnector connector, YJSDKUI ui) {
        this.sdk = sdk;
        this.presenter = presenter;
        this.connector = connector;
        this.ui = ui;
    }

    @Override
    public void handleAction(int action, IActionContainer container, Bundle args) {
        switch (action) {
            // account screens

            // float menu

            // pay

            default:
                break;
        }
    }

    // account screens


    // float menu


    // pay

}
