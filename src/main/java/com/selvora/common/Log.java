/*
 * Forwards each message to android.util.Log under the fixed tag; only the two-argument i takes the
 * caller's own tag. String.valueOf turns a null message into the text "null".
 */
package com.selvora.common;

/**
 * SDK logging under one tag.
 */
public class Log {
    private static final String TAG = "YJSDK";

    public static void d(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, String.valueOf(msg));
    }

    /**
     * The tag given here replaces TAG for this one message only.
     */
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        android.util.Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }
}
