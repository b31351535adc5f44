package com.selvora.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvora.SdkTest;
import com.selvora.mobile.web.activity.H5Activity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command's host, a stand-in for the device: this machine has no Android device, so
 * the app runs under Robolectric. It starts the platform server's stand-in, opens the manifest's
 * launcher activity, H5Activity, as a person opens the app (SdkTest.open: the loading page's
 * login call is made for it, as its JavaScript cannot run here), prints what the screen shows
 * and saves it as target/start-screen.png. Run: mvn -B test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends SdkTest {

    @Test
    public void run() throws Exception {
        H5Activity app = open(H5Activity.class);
        System.out.println("activity: " + app.getClass().getName());
        System.out.println("page: " + shadowOf(app.getWebview()).getLastLoadedUrl());
        View screen = app.getWindow().getDecorView();
        Dialog shown = dialog();
        if (shown != null && shown.isShowing()) {
            screen = shown.getWindow().getDecorView();
            System.out.println("dialog: " + shown.getClass().getSimpleName());
        }
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to target/start-screen.png");
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
