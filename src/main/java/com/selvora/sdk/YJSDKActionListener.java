package com.selvora.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.base.BaseSDK;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IActionListener;
import com.selvora.game.sdk.base.IConnector;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.net.DefaultCallback;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.mobile.utils.Utils;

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

            // pay
            case ActionCode.ACTION_PAY_WECHAT:
            case ActionCode.ACTION_PAY_ALIPAY:
                payByClient(action == ActionCode.ACTION_PAY_WECHAT, container, args);
                break;
            case ActionCode.ACTION_PAY_BALANCE:
                payByBalance(container, args);
                break;

            default:
                break;
        }
    }

    // account screens


    // float menu


    // pay

    /**
     * Makes the order at the server, has the server put it to WeChat or Alipay and opens the link
     * it answers in that client; whether it got paid is asked when the game's activity resumes.
     */
    private void payByClient(final boolean wechat, final IActionContainer container, Bundle args) {
        final Activity activity = sdk.getActivity(container);
        final String price = args.getString(ActionCode.Argument.PAY_COUNT);
        final String token = presenter.getToken() == null ? null : presenter.getToken().getToken();
        final String purchaseData = sdk.getPayParams().getExtension();
        ui.showProgress(activity, "\u6b63\u5728\u521b\u5efa\u8ba2\u5355...");
        connector.createOrder(sdk.getPayParams(), token, new DefaultCallback<BaseResultBean<String>>() {
            @Override
            public void onResult(String tag, BaseResultBean<String> order) {
                if (order == null || order.ret != 1) {
                    ui.dismissProgress();
                    return;
                }
                final String orderId = order.data;
                RequestCallback<BaseResultBean<String>> onLink = new DefaultCallback<BaseResultBean<String>>() {
                    @Override
                    public void onResult(String tag, BaseResultBean<String> link) {
                        ui.dismissProgress();
                        if (link != null && link.ret == 1) {
                            sdk.setPayingOrder(orderId);
                            container.close();
                            Utils.jumpUri(activity, link.data, wechat ? Utils.WECHAT_PACKAGE : Utils.ALIPAY_PACKAGE);
                        }
                    }
                };
                if (wechat) {
                    connector.uploadsWechatPayInfo(orderId, price, token, purchaseData, onLink);
                } else {
                    connector.uploadsAlipayInfo(orderId, price, token, purchaseData, onLink);
                }
            }
        });
    }

    /**
     * Pays from the player's balance at the server; the server refuses when it does not cover the
     * price, and its reason is shown.
     */
    private void payByBalance(final IActionContainer container, Bundle args) {
        connector.balancePayment(args.getString(ActionCode.Argument.ORDER), sdk.getPayParams().getProductId(),
                args.getString(ActionCode.Argument.PAY_COUNT), null, args.getString(ActionCode.Argument.EXT),
                new DefaultCallback<BaseResultBean<String>>() {
                    @Override
                    public void onResult(String tag, BaseResultBean<String> result) {
                        if (result != null && result.ret == 1) {
                            container.close();
                            sdk.notifyPayResult(BaseSDK.PAY_SUCCESS);
                        }
                    }
                });
    }

}
