/*
 * Builds a waiting dialog that cannot be cancelled. Its background, icon and text colour come from
 * the current theme, and its message can be changed while it is shown through updateView. All
 * setup happens in the constructor, so the theme is read once per dialog.
 */
package com.selvora.mobile.dialog.progress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvora.common.ResLoader;
import com.selvora.theme.ThemeController;
import com.selvora.theme.YJThemeFactory;

/**
 * The SDK's waiting dialog: the theme's icon and background with a message.
 */
public class CustProgressDialog extends Dialog {
    private final TextView message;

    public CustProgressDialog(Context context, int theme, String msg) {
        super(context, theme);
        // Only an Activity context becomes the owner activity; any other context still gets a
        // working dialog without an owner.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        ResLoader res = ResLoader.get(context);
        ThemeController sdkTheme = YJThemeFactory.get();
        View view = LayoutInflater.from(context).inflate(res.layout("yj_progress_dialog"), null);
        view.setBackgroundResource(sdkTheme.getProgressBackground());
        ((ImageView) view.findViewById(res.id("yj_iv_progress_icon"))).setImageResource(sdkTheme.getProgressIcon());
        message = (TextView) view.findViewById(res.id("yj_tv_progress_msg"));
        // getColor(int, Theme) needs API 23 or later; a null theme resolves the colour without
        // theme attributes.
        message.setTextColor(context.getResources().getColor(sdkTheme.getProgressTextColor(), null));
        setContentView(view);
        // Back presses and outside touches don't close it, so the code that shows it must also
        // dismiss it.
        setCancelable(false);
        updateView(msg);
    }

    public void updateView(String msg) {
        message.setText(msg);
    }
}
