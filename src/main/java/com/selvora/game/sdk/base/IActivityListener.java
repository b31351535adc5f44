/*
 * Passes each lifecycle event of the host activity to a plugin, with that activity as the first
 * argument; onNewIntent, onConfigurationChanged, onSaveInstanceState and onActivityResult also
 * carry that event's own data.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The host activity's lifecycle, as a plugin receives it.
 */
public interface IActivityListener {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * outState is the bundle the activity is saving, so entries a plugin puts here are stored with
     * the activity's state.
     */
    void onSaveInstanceState(Activity activity, Bundle outState);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
