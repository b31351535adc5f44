/*
 * Declares the user plugin named "R", which exposes login, logout, exit and submitExtraData and
 * routes both the methods and activity events to the HXWxgzhSDK singleton.
 */
package com.selvora.sdk;

import com.selvora.game.sdk.base.IActivityListener;

public class HXWxgzhUser extends YJSDKUser {

    private String[] supportedMethods = new String[]{
            "login",
            "logout",
            "exit",
            "submitExtraData"
    };

    @Override
    public String getPluginName() {
        return "R";
    }

    @Override
    public IActivityListener getActivityListener() {
        return getOwnerSDK();
    }

    @Override
    protected String[] getSupportMethods() {
        return supportedMethods;
    }

    @Override
    protected HXWxgzhSDK getOwnerSDK() {
        return HXWxgzhSDK.getInstance();
    }


}
