package com.selvora.game.sdk;

import android.content.Context;

import com.selvora.game.sdk.base.IPresenter;
import com.selvora.theme.YJThemeFactory;

/**
 * Global SDK state, read by screens that have no presenter at hand. Account values come from
 * the presenter the SDK was started with.
 */
public class YJState {
    private static final YJState INSTANCE = new YJState();
    private IPresenter presenter;
    private Context context;
    private YJUserExtraData userExtraData;
    private boolean menuPhoneClickFlag;
    /**
     * The account centre page to open (10009 to 10012).
     */
    public int pageIndex;

    public static YJState get() {
        return INSTANCE;
    }

    public void init(Context context, IPresenter presenter) {
        this.context = context.getApplicationContext();
        this.presenter = presenter;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The platform server's address, from the manifest setting YJSDK_DOMAIN.
     */
    public String getDomain() {
        return presenter == null ? null : presenter.getMetaData().getString("YJSDK_DOMAIN");
    }

    public String getDomains() {
        return getDomain();
    }

    public String getThemeName() {
        return YJThemeFactory.get().getThemeName();
    }

    public String getUname() {
        return presenter == null || presenter.getUserInfo() == null ? "" : presenter.getUserInfo().getUname();
    }

    public int getBindPhone() {
        return presenter == null || presenter.getUserInfo() == null ? 0 : presenter.getUserInfo().getBindPhone();
    }

    public boolean isRealNameVerified() {
        return presenter != null && presenter.userRealNameVerified();
    }

    public YJUserExtraData getUserExtraData() {
        return userExtraData;
    }

    public void setUserExtraData(YJUserExtraData userExtraData) {
        this.userExtraData = userExtraData;
    }

    public boolean getMenuPhoneClickFlag() {
        return menuPhoneClickFlag;
    }

    public void setMenuPhoneClickFlag(boolean flag) {
        this.menuPhoneClickFlag = flag;
    }
}
