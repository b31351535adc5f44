package com.selvora.sdk;

import android.content.DialogInterface;
import android.os.Bundle;

import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IActionListener;
import com.selvora.game.sdk.base.IConnector;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.net.DefaultCallback;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.BaseResultBean;

import java.util.List;
import java.util.Map;

/**
 * Turns the screens' action codes into server calls, screens and SDK steps.
 */
class YJSDKActionListener implements IActionListener {
    protected final YJSDK sdk;
    protected final IPresenter presenter;
    protected final IConnector connector;
    protected final YJSDKUI ui;

    YJSDKActionListener(YJSDK sdk, IPresenter presenter, IConnector connector, YJSDKUI ui) {
        this.sdk = sdk;
        this.presenter = presenter;
        this.connector = connector;
        this.ui = ui;
    }

    @Override
    public void handleAction(int action, IActionContainer container, Bundle args) {
        switch (action) {
            // account screens

            // float menu
            case ActionCode.ACTION_REQUEST_REALNAME:
                ui.showRealNameFragment(sdk.getActivity(container), DialogInterface.BUTTON_NEGATIVE, true, null);
                break;
            case ActionCode.ACTION_REQUEST_BIND_PHONE:
                ui.showBindPhoneFragment(sdk.getActivity(container), null);
                break;
            case ActionCode.ACTION_SWITCH_ACCOUNT:
                sdk.switchUser(sdk.getActivity(container));
                break;
            case ActionCode.ACTION_HOMEPAGE:
                ui.showHomeDialog(sdk.getActivity(container));
                break;
            case ActionCode.ACTION_MESSAGE:
                ui.showMailDialog(sdk.getActivity(container));
                break;
            case ActionCode.ACTION_GIFT:
                ui.showGiftDialog(sdk.getActivity(container));
                break;
            case ActionCode.ACTION_WX_GZH:
                ui.showWxGzhDialog(sdk.getActivity(container), presenter.getExtra().getString("wx_gzh_name"), presenter.getExtra().getString("wx_gzh_qrcode"));
                break;
            case ActionCode.ACTION_MODIFY_PASSWORD:
                ui.showModifyPasswordFragment(sdk.getActivity(container));
                break;
            case ActionCode.ACTION_MENU_DATA:
            case ActionCode.ACTION_MESSAGE_LIST:
                requestMessages(action, container);
                break;
            case ActionCode.ACTION_MESSAGE_READ:
                readMessage(container, args.getString(ActionCode.Argument.ID));
                break;
            case ActionCode.ACTION_GIFT_LIST:
                connector.getGiftInfo(answerTo(action, container));
                break;
            case ActionCode.ACTION_GIFT_CODE:
                connector.getGiftCode(args.getString(ActionCode.Argument.ID), answerTo(action, container));
                break;

            // pay

            default:
                break;
        }
    }

    // account screens


    // float menu

    /**
     * Fetches the messages for the screen that asked and puts the unread count on the float
     * menu's message item.
     */
    private void requestMessages(int action, IActionContainer container) {
        sdk.requestMessageInfo(action, container, new RequestCallback<BaseResultBean<List<Map<String, String>>>>() {
            @Override
            public void onRequestFinished(String tag, BaseResultBean<List<Map<String, String>>> result) {
                Bundle extra = presenter.getExtra();
                ui.setFloatViewMenuVisible(32, !extra.getBoolean("hide_mail"), extra.getInt("message_no_read_num"));
            }
        });
    }

    private void readMessage(final IActionContainer container, String messageId) {
        connector.updateMsgReadState(messageId, new DefaultCallback<BaseResultBean<Object>>() {
            @Override
            public void onResult(String tag, BaseResultBean<Object> result) {
                if (result != null && result.ret == 1) {
                    requestMessages(ActionCode.ACTION_MESSAGE_LIST, container);
                }
            }
        });
    }

    /**
     * Hands the server's answer back to the screen that asked, as its notifyDataChanged(action).
     */
    private DefaultCallback<Object> answerTo(final int action, final IActionContainer container) {
        return new DefaultCallback<Object>() {
            @Override
            public void onResult(String tag, Object result) {
                container.notifyDataChanged(action, result);
            }
        };
    }

    // pay

}
