/*
 * Base for themes. Subclasses supply the float menu mode, the progress styling and the layout
 * names the screens inflate. The pay and welcome-toast layouts and the float view have shared
 * defaults that a theme may override. Context and presenter are fixed at construction, and
 * resources are looked up through ResLoader for that context.
 */
package com.selvora.theme;

import android.content.Context;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.mobile.floatView.IFloatView;
import com.selvora.mobile.floatView.YJFloatView;

/**
 * A theme: the layout names of the SDK's screens, its float view and menu mode.
 */
public abstract class ThemeController {
    protected final Context mContext;
    protected final IPresenter mPresenter;

    public ThemeController(Context context, IPresenter presenter) {
        this.mContext = context;
        this.mPresenter = presenter;
    }

    public abstract String getThemeName();

    public abstract int getFloatViewMenuMode();

    public abstract int getProgressIcon();

    public abstract int getProgressBackground();

    public abstract int getProgressTextColor();

    public abstract String loginLayout();

    public abstract String customerServiceLayout();

    public abstract String registerLayout(int mode);

    public abstract String floatViewMenu(int index);

    public abstract String welcomeLayout();

    public abstract String accountShowLayout();

    /**
     * Every pay type gets the same layout; payType is not read here.
     */
    public String payLayout(Object payType) {
        return "yj_pay_dialog";
    }

    public String loginWelcomeLayout() {
        return "yj_login_welcome_toast";
    }

    public IFloatView getFloatView() {
        return YJFloatView.getInstance();
    }

    protected ResLoader getResource() {
        return ResLoader.get(mContext);
    }
}
