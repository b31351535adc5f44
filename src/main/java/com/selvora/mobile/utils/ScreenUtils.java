/*
 * Static helpers for display sizes and screen capture. metrics gives the app's usable area and
 * realMetrics gives the whole panel, so the two pairs of size getters can differ by the system
 * bars, and isShowNavigationBar compares them. snapShotDialog renders a dialog's decor view into a
 * bitmap, and saveBitmap stores a bitmap in the media store.
 */
package com.selvora.mobile.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;

public class ScreenUtils {

    private static DisplayMetrics metrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics leaves out system decorations such as the navigation bar, while
        // getRealMetrics below covers the full display.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    private static DisplayMetrics realMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    public static int getScreenWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    public static int getScreenRealWidth(Activity activity) {
        return realMetrics(activity).widthPixels;
    }

    public static int getScreenRealHeight(Activity activity) {
        return realMetrics(activity).heightPixels;
    }

    /**
     * Reads from the context's resources instead of the window, so it needs no activity.
     */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The navigation bar shows when the usable display is smaller than the real one.
     */
    public static boolean isShowNavigationBar(Activity activity) {
        DisplayMetrics dm = metrics(activity);
        DisplayMetrics real = realMetrics(activity);
        // Either axis counts, so a bar on the side of the screen in landscape is caught as well.
        return real.widthPixels > dm.widthPixels || real.heightPixels > dm.heightPixels;
    }

    public static int getNavigationBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns zero when the system defines no such dimension; the value is the resource size
        // whether or not the bar is showing right now.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Draws the dialog's window into a bitmap.
     */
    public static Bitmap snapShotDialog(Context context, Dialog dialog) {
        View view = dialog.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a zero size, so a window that has not been laid out yet
        // gives a blank 1x1 bitmap instead.
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the bitmap to the system album.
     */
    public static void saveBitmap(Context context, Bitmap bitmap) {
        // The current time in milliseconds makes each image title distinct, and the URL that
        // insertImage returns is not kept.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "account_" + System.currentTimeMillis(), null);
    }
}
