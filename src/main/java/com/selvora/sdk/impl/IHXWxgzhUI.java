/*
 * Extends the SDK UI contracts with menu item ids for the wallet, FCM and bind-phone rows, three
 * type codes, and a phone login call.
 */
package com.selvora.sdk.impl;

import android.app.Activity;

import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IUI;
import com.selvora.sdk.YJSDKUI;

public interface IHXWxgzhUI extends IUI, YJSDKUI  {

    int MENU_ITEM_WALLET = 1001;
    int MENU_ITEM_FCM = 2000;
    int MENU_ITEM_BINDPHONE = 2001;

    int TYPE_BOTH = 0;
    int TYPE_BIND_PHONE = 1;
    int TYPE_REALNAME_VERIFY = 2;

    void showLoginByPhone(Activity activity, String activationCode,IActionContainer iActionContainer);
}
