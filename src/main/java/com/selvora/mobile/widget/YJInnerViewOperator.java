package com.selvora.mobile.widget;

import android.app.Activity;
import android.content.Context;

import com.selvora.game.sdk.base.IActionListener;
import com.selvora.mobile.fragment.YJBaseDialogFragment;
import com.selvora.mobile.fragment.YJBindingPhoneDialogFragment;
import com.selvora.mobile.fragment.YJChangePwdDialogFragment;
import com.selvora.mobile.fragment.YJHomeDialogFragment;

/**
 * The account pages when YJSDK_GAME_TYPE is not 1: 600 the account centre, which opens at
 * YJState.pageIndex (10010 messages, 10011 gifts, 10009 and 10012 the centre, with the real-name
 * screen when yj_jump_fcm is saved), 602 change password, 603 bind phone. A next page opens on
 * the game's activity, or on the activity of the last toShowView.
 */
public class YJInnerViewOperator {
    private static YJInnerViewOperator instance;
    private IActionListener actionListener;
    private Activity activity;

    public static YJInnerViewOperator getInstance() {
        if (instance == null) {
            instance = new YJInnerViewOperator();
        }
        return instance;
    }

    public void setActionListener(IActionListener listener) {
        this.actionListener = listener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void toShowView(Context context, int index, int page, Object args) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        toShowNextView(page, args);
    }

    public void toShowNextView(int page, Object args) {
        YJBaseDialogFragment fragment;
        if (page == 600) {
            fragment = new YJHomeDialogFragment();
        } else if (page == 602) {
            fragment = new YJChangePwdDialogFragment();
        } else if (page == 603) {
            fragment = new YJBindingPhoneDialogFragment();
        } else {
            return;
        }
        if (activity != null && !activity.isFinishing()) {
            fragment.setActionListener(actionListener);
            fragment.show(activity);
        }
    }
}
