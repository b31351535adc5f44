/*
 * Singleton that checks permissions, requests the missing ones, and routes the system's answer
 * back to a callback kept under its request code. requestPermission answers at once when nothing
 * is missing. Otherwise it stores the callback and asks the activity. The activity's own result
 * handler must forward to onRequestPermissionsResult here for the callback to run.
 */
package com.selvora.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: asks for the ones not yet granted and hands the answer to the callback
 * kept under the request code.
 */
public class PermissionHelper {
    private static final PermissionHelper INSTANCE = new PermissionHelper();
    /**
     * Holds one callback per code, so a second request under the same code, made before the answer
     * arrives, replaces the first callback.
     */
    private final SparseArray<PermissionGrantedCallback> pending = new SparseArray<>();

    public static PermissionHelper get() {
        return INSTANCE;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(Activity activity, int requestCode, PermissionGrantedCallback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        // When every permission is already granted, no system prompt appears and the callback runs
        // at once with true.
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onPermissionResult(requestCode, true);
            }
            return;
        }
        // A null callback is stored as well; the result handler then finds nothing and returns
        // without calling anything.
        pending.put(requestCode, callback);
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGrantedCallback callback = pending.get(requestCode);
        if (callback == null) {
            return;
        }
        pending.remove(requestCode);
        // An empty result array counts as denied; otherwise every entry must be PERMISSION_GRANTED
        // for the result to be true.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        callback.onPermissionResult(requestCode, granted);
    }

    public interface PermissionGrantedCallback {
        void onPermissionResult(int requestCode, boolean granted);
    }
}
