/*
 * Static helpers shared by the SDK: pixel conversion, checks for installed payment apps, opening a
 * uri, building a query string, reading manifest meta-data, and JSON through one shared Gson
 * instance. Failures map to neutral results. A missing package gives false, a uri no app can open
 * is logged, absent meta-data gives an empty Bundle, and null or malformed JSON gives null.
 */
package com.selvora.mobile.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.selvora.common.Log;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class Utils {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    private static final Gson GSON = new Gson();

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28 px rather than 27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isAlipayClientAvailable(Context context) {
        return isInstalled(context, ALIPAY_PACKAGE);
    }

    public static boolean isWeChatClientAvailable(Context context) {
        return isInstalled(context, WECHAT_PACKAGE);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // A package counts as installed exactly when the package manager can find its info;
            // flags 0 asks for nothing extra.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the uri in the app that handles it; a non-null package name limits it to that app.
     */
    public static void jumpUri(Activity activity, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Without a package, the system picks any handler; with one, the intent has no target if
        // that app is absent, and the exception below is only logged.
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("no app opens " + uri);
        }
    }

    public static String getUrlParamsByMap(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // The separator goes before every pair except the first, so {a=1, b=x y} becomes
            // a=1&b=x+y, in the map's own iteration order.
            if (sb.length() > 0) {
                sb.append('&');
            }
            // String.valueOf turns a null value into the text null instead of failing.
            sb.append(encode(entry.getKey())).append('=').append(encode(String.valueOf(entry.getValue())));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback to the raw
            // value is not expected to run.
            return value;
        }
    }

    public static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none; the empty Bundle spares callers a
            // null check.
            return info.metaData == null ? new Bundle() : info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    public static int getIntFromMateData(Context context, String key) {
        // A missing key, or one holding a value that is not an int, reads as 0.
        return getMetaData(context).getInt(key);
    }

    public static Point getDrawableSize(Context context, int drawableId) {
        // The themed overload resolves theme attributes; intrinsic sizes come back as -1 for
        // drawables that have none, such as plain colours.
        Drawable drawable = context.getResources().getDrawable(drawableId, context.getTheme());
        return new Point(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    /**
     * Null for null or malformed JSON.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, (Type) clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        if (json == null) {
            return null;
        }
        try {
            // Gson's JsonSyntaxException extends JsonParseException, so malformed text lands in
            // this catch as well.
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            Log.w("bad json: " + json);
            return null;
        }
    }

    public static <T> T getElementByList(List<T> list, int index) {
        // A null list, a negative index and an index past the end all give null, so a null result
        // cannot tell a missing element from a stored null.
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
