/*
 * Gives each screen action an int code and each action argument a Bundle key. ActionListenerSet
 * passes every action to every listener as the same int, so each code needs a value no other code
 * uses; two equal codes could not be told apart.
 */
package com.selvora.game.sdk.base;

/**
 * The action codes screens send and the keys of their arguments.
 */
public interface ActionCode {
    // float menu
    int ACTION_REQUEST_REALNAME = 100;
    int ACTION_REQUEST_BIND_PHONE = 101;
    int ACTION_SWITCH_ACCOUNT = 103;
    int ACTION_HOMEPAGE = 116;
    int ACTION_MESSAGE = 117;
    int ACTION_GIFT = 118;
    int ACTION_RECOMMEND_GAME = 119;
    int ACTION_CUSTOMER_SERVICE = 120;
    int ACTION_MENU_DATA = 204;
    int ACTION_WX_GZH = 304;
    /**
     * Values do not follow the groups: these 23x codes belong to the menu, while 205 to 219 belong
     * to the account screens.
     */
    int ACTION_MESSAGE_LIST = 230;
    int ACTION_MESSAGE_READ = 231;
    int ACTION_GIFT_LIST = 232;
    int ACTION_GIFT_CODE = 233;
    int ACTION_MODIFY_PASSWORD = 234;
    // account screens
    int ACTION_SNAP_SCREEN = 111;
    int ACTION_REGISTER_CODE = 211;
    int ACTION_REGISTER_BY_PHONE = 212;
    int ACTION_REGISTER_BY_ACCOUNT = 205;
    int ACTION_FORGET_PASSWORD = 206;
    int ACTION_FIND_PASSWORD_CODE = 207;
    int ACTION_FIND_PASSWORD_VERIFY = 208;
    int ACTION_SHOW_BOUND_ACCOUNTS = 209;
    int ACTION_BOUND_ACCOUNT_LIST = 210;
    int ACTION_SET_PASSWORD = 213;
    int ACTION_REAL_NAME_VERIFY = 214;
    int ACTION_BIND_PHONE_CODE = 215;
    int ACTION_BIND_PHONE = 216;
    int ACTION_CHANGE_PASSWORD = 217;
    int ACTION_REGISTER_AGREEMENT = 218;
    int ACTION_CUSTOMER_SERVICE_CONTACT = 219;
    // pay
    int ACTION_PAY_WECHAT = 300;
    int ACTION_PAY_ALIPAY = 301;
    int ACTION_PAY_BALANCE = 401;
    // event handed to the game
    int EVENT_REGISTER = 10001;

    /**
     * Bundle keys of the action arguments.
     */
    interface Argument {
        /**
         * The long prefix keeps these keys apart from other extras in the same Bundle; the screen
         * that writes an argument and the listener that reads it must use the same constant.
         */
        String ID = "ActionCode.Argument.id";
        String ACCOUNT = "ActionCode.Argument.account";
        /**
         * The key under which the action code itself travels when it is carried inside a Bundle.
         */
        String ACTION_CODE = "ActionCode.Argument.ActionBroadcastReceiver.actionCode";
        String PHONE = "ActionCode.Argument.phone";
        String CODE = "ActionCode.Argument.code";
        String PASSWORD = "ActionCode.Argument.password";
        String SERVER_ID = "ActionCode.Argument.serverId";
        String PAY_COUNT = "ActionCode.Argument.payCount";
        String ORDER = "ActionCode.Argument.order";
        String EXT = "ActionCode.Argument.ext";
        String ROLE_ID = "ActionCode.Argument.roleId";
        String REAL_NAME = "ActionCode.Argument.realName";
        String ID_CARD = "ActionCode.Argument.idCard";
        String OLD_PASSWORD = "ActionCode.Argument.oldPassword";
    }
}
