package com.selvora.game.sdk;

import android.os.Bundle;

/**
 * The SDK's start settings: the manifest meta-data it was started with.
 */
public class YJSDKParams {
    private final Bundle metaData;

    public YJSDKParams(Bundle metaData) {
        this.metaData = metaData;
    }

    public Bundle getMetaData() {
        return metaData;
    }
}
