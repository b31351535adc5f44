/*
 * Dispatches the action codes raised by the SDK's screens. Each code becomes a connector request,
 * a new screen through the UI, or a step on the owning SDK. Request results go back to the screen
 * that asked, through container.notifyDataChanged under the same action code. Several flows chain
 * steps, and each step starts only after the previous result passes BaseResultBean.isOk:
 * registration then login, find-password code then verification, code check then phone binding,
 * and order creation then payment link. The find-password flow keeps the account and token across
 * two separate actions, so a verify action relies on an earlier successful code request on this
 * same listener.
 */
package com.selvora.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.base.BaseSDK;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IActionListener;
import com.selvora.game.sdk.base.IConnector;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.net.DefaultCallback;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.model.LoginBaseResultBean;
import com.selvora.mobile.floatView.IFloatView;
import com.selvora.mobile.utils.PermissionHelper;
import com.selvora.mobile.utils.Utils;

import java.util.List;
import java.util.Map;

/**
 * Turns the screens' action codes into server calls, screens and SDK steps.
 */
class YJSDKActionListener implements IActionListener {
    /**
     * Supplies the activity behind a container, and the login, register-event, token and payment
     * steps that the flows end in.
     */
    protected final YJSDK sdk;
    /**
     * Holds the session that the flows read and update: game id, account, user info, token and the
     * extra bundle.
     */
    protected final IPresenter presenter;
    /**
     * Every request answers through a callback, so no result is available yet when handleAction
     * returns.
     */
    protected final IConnector connector;
    protected final YJSDKUI ui;
    // the account and token of the password being found, kept from its code to its verification
    private String findPwdAccount;
    private String findPwdToken;

    YJSDKActionListener(YJSDK sdk, IPresenter presenter, IConnector connector, YJSDKUI ui) {
        this.sdk = sdk;
        this.presenter = presenter;
        this.connector = connector;
        this.ui = ui;
    }

    @Override
    public void handleAction(int action, IActionContainer container, Bundle args) {
        // Apart from customer service, the cases that take fields from args read them without a
        // null check, so those actions need a Bundle. Codes not listed fall to default and do
        // nothing.
        switch (action) {
            // account screens
            case ActionCode.ACTION_SNAP_SCREEN:
                snapScreen(container);
                break;
            case ActionCode.ACTION_CUSTOMER_SERVICE:
                // code 0 opens the customer service dialog, a service type above 0 its online service
                int serviceType = args == null ? 0 : args.getInt(ActionCode.Argument.CODE);
                if (serviceType > 0) {
                    ui.gotoOnlineCustomerService(sdk.getActivity(container), serviceType);
                } else {
                    ui.showCustomerServiceDialog(sdk.getActivity(container));
                }
                break;
            case ActionCode.ACTION_CUSTOMER_SERVICE_CONTACT:
                // The game id is sent as its decimal string and the player name comes from
                // YJState; two empty strings fill the remaining parameters.
                connector.getCustomerServiceContact(sdk.getActivity(container), String.valueOf(presenter.getGameId()), YJState.get().getUname(), "", "", answer(action, container));
                break;
            case ActionCode.ACTION_REGISTER_CODE:
                connector.getRegisterVerificationCode(args.getString(ActionCode.Argument.PHONE), answer(action, container));
                break;
            case ActionCode.ACTION_REGISTER_BY_PHONE:
                // registered gets the same phone and password, so once the server accepts, the new
                // account logs in with exactly what was typed.
                connector.registerByPhone(args.getString(ActionCode.Argument.PHONE), args.getString(ActionCode.Argument.CODE),
                        args.getString(ActionCode.Argument.PASSWORD), registered(action, container, args.getString(ActionCode.Argument.PHONE), args.getString(ActionCode.Argument.PASSWORD)));
                break;
            case ActionCode.ACTION_REGISTER_BY_ACCOUNT:
                connector.registerByAccount(sdk.getActivity(container), args.getString(ActionCode.Argument.ACCOUNT), args.getString(ActionCode.Argument.PASSWORD),
                        registered(action, container, args.getString(ActionCode.Argument.ACCOUNT), args.getString(ActionCode.Argument.PASSWORD)));
                break;
            case ActionCode.ACTION_REGISTER_AGREEMENT:
                // The agreement address is the domain YJState holds at click time, with the fixed
                // path /h5/agreement.php appended.
                ui.showRegisterAgreementDialog(sdk.getActivity(container), YJState.get().getDomain() + "/h5/agreement.php");
                break;
            case ActionCode.ACTION_FORGET_PASSWORD:
                ui.showForgetPwdDialog(sdk.getActivity(container), container);
                break;
            case ActionCode.ACTION_SHOW_BOUND_ACCOUNTS:
                ui.showBoundAccountListDialog(sdk.getActivity(container), args.getString(ActionCode.Argument.PHONE), container);
                break;
            case ActionCode.ACTION_BOUND_ACCOUNT_LIST:
                connector.getBoundPhoneAccountList(args.getString(ActionCode.Argument.PHONE), answer(action, container));
                break;
            case ActionCode.ACTION_FIND_PASSWORD_CODE:
                // Starts the find-password flow. A successful answer stores the account and
                // session that the verify action relies on.
                requestFindPasswordCode(action, container, args.getString(ActionCode.Argument.ACCOUNT), args.getString(ActionCode.Argument.PHONE));
                break;
            case ActionCode.ACTION_FIND_PASSWORD_VERIFY:
                // Only the code comes from args; the account and token are the ones stored by the
                // last successful code request.
                verifyFindPasswordCode(action, container, args.getString(ActionCode.Argument.CODE));
                break;
            case ActionCode.ACTION_SET_PASSWORD:
                // Unlike ACTION_CHANGE_PASSWORD, no old password is compared here, and the saved
                // login is not updated.
                connector.modifyPassword(args.getString(ActionCode.Argument.ACCOUNT), args.getString(ActionCode.Argument.PASSWORD), answer(action, container));
                break;
            case ActionCode.ACTION_CHANGE_PASSWORD:
                changePassword(action, container, args.getString(ActionCode.Argument.OLD_PASSWORD), args.getString(ActionCode.Argument.PASSWORD));
                break;
            case ActionCode.ACTION_REAL_NAME_VERIFY:
                verifyRealName(action, container, args.getString(ActionCode.Argument.REAL_NAME), args.getString(ActionCode.Argument.ID_CARD));
                break;
            case ActionCode.ACTION_BIND_PHONE_CODE:
                connector.getBindPhoneVerificationCode(args.getString(ActionCode.Argument.PHONE), answer(action, container));
                break;
            case ActionCode.ACTION_BIND_PHONE:
                bindPhone(action, container, args.getString(ActionCode.Argument.PHONE), args.getString(ActionCode.Argument.CODE));
                break;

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
                // Name and QR code come from the presenter's extra bundle; a missing key reads as
                // null.
                ui.showWxGzhDialog(sdk.getActivity(container), presenter.getExtra().getString("wx_gzh_name"), presenter.getExtra().getString("wx_gzh_qrcode"));
                break;
            case ActionCode.ACTION_MODIFY_PASSWORD:
                ui.showModifyPasswordFragment(sdk.getActivity(container));
                break;
            case ActionCode.ACTION_MENU_DATA:
            // Both codes share one request. The result goes back under whichever code asked, and
            // the float menu's unread count is refreshed either way.
            case ActionCode.ACTION_MESSAGE_LIST:
                requestMessages(action, container);
                break;
            case ActionCode.ACTION_MESSAGE_READ:
                // Only the message id is sent; a successful mark refreshes the list under
                // ACTION_MESSAGE_LIST.
                readMessage(container, args.getString(ActionCode.Argument.ID));
                break;
            case ActionCode.ACTION_GIFT_LIST:
                connector.getGiftInfo(answer(action, container));
                break;
            case ActionCode.ACTION_GIFT_CODE:
                connector.getGiftCode(args.getString(ActionCode.Argument.ID), answer(action, container));
                break;

            // pay
            case ActionCode.ACTION_PAY_WECHAT:
            case ActionCode.ACTION_PAY_ALIPAY:
                // Both client payments share one path; the boolean picks the upload call and the
                // package of the client that is opened.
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
    /**
     * Hands the server's answer back to the screen that asked.
     */
    private DefaultCallback<Object> answer(final int action, final IActionContainer container) {
        // Every result is passed on, failed or not, so the screen decides how to show a failure.
        return new DefaultCallback<Object>() {
            @Override
            public void onResult(String tag, Object result) {
                container.notifyDataChanged(action, result);
            }
        };
    }

    /**
     * A new account is answered to its screen, told to the game as the register event and logged
     * in.
     */
    private DefaultCallback<Object> registered(final int action, final IActionContainer container, final String account, final String password) {
        return new DefaultCallback<Object>() {
            @Override
            public void onResult(String tag, Object result) {
                // The screen is told before the register event and the login start, and a failed
                // registration stops after this notice.
                container.notifyDataChanged(action, result);
                if (BaseResultBean.isOk(result)) {
                    // The event carries the action code, so phone and account registrations can be
                    // told apart.
                    sdk.dispatchRegisterEvent(account, action);
                    sdk.requestLogin(sdk.getActivity(container), account, password, null);
                }
            }
        };
    }

    /**
     * Saving the account dialog's snapshot needs the storage permission before Android 10.
     */
    private void snapScreen(final IActionContainer container) {
        // The container receives ACTION_SNAP_SCREEN with the string "snapScreen" as its data; the
        // snapshot itself is up to the screen.
        final Runnable snap = new Runnable() {
            @Override
            public void run() {
                container.notifyDataChanged(ActionCode.ACTION_SNAP_SCREEN, "snapScreen");
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // posted, so the dialog asking from its setup is showing by then
            new Handler(Looper.getMainLooper()).post(snap);
            return;
        }
        // Only a granted result posts the snapshot; a denial ends the flow with nothing sent to
        // the screen.
        presenter.requestPermission(sdk.getActivity(container), Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionGrantedCallback() {
            @Override
            public void onPermissionResult(int requestCode, boolean granted) {
                if (granted) {
                    new Handler(Looper.getMainLooper()).post(snap);
                }
            }
        });
    }

    private void requestFindPasswordCode(final int action, final IActionContainer container, final String account, String phone) {
        // The screen gets the result before the next dialog opens. Only on success are the account
        // and the returned session id stored, replacing those of any earlier attempt.
        connector.getFindPasswordVerificationCode(account, phone, new DefaultCallback<LoginBaseResultBean>() {
            @Override
            public void onResult(String tag, LoginBaseResultBean result) {
                container.notifyDataChanged(action, result);
                if (BaseResultBean.isOk(result)) {
                    findPwdAccount = account;
                    findPwdToken = result.getSessionid();
                    ui.showFindPwdDialog(sdk.getActivity(container), container);
                }
            }
        });
    }

    private void verifyFindPasswordCode(final int action, final IActionContainer container, String code) {
        // The token is passed before the account, the reverse of the field order.
        connector.verifyFindPasswordVerificationCode(findPwdToken, findPwdAccount, code, new DefaultCallback<Object>() {
            @Override
            public void onResult(String tag, Object result) {
                container.notifyDataChanged(action, result);
                if (BaseResultBean.isOk(result)) {
                    // Once the code passes, the set-password dialog opens for the stored account,
                    // not for anything typed on this screen.
                    ui.showSetPasswordDialog(sdk.getActivity(container), container, findPwdAccount);
                }
            }
        });
    }

    /**
     * The current password is checked against the logged-in account's; the new one is kept for
     * the next automatic login.
     */
    private void changePassword(final int action, final IActionContainer container, String oldPassword, final String password) {
        // The old password is compared with the one saved for the current account. With no saved
        // account the wrong-password toast shows and no request is sent.
        final AccountInfo account = presenter.getAccount();
        if (account == null || !account.getPassword().equals(oldPassword)) {
            ui.showToast(sdk.getActivity(container), "原密码错误");
            return;
        }
        connector.modifyPassword(account.getName(), password, new DefaultCallback<Object>() {
            @Override
            public void onResult(String tag, Object result) {
                // The presenter is updated before the screen is notified, so anything the screen
                // does next already sees the new password; a failed change keeps the old one.
                if (BaseResultBean.isOk(result)) {
                    presenter.setAccount(account.getName(), password);
                }
                container.notifyDataChanged(action, result);
            }
        });
    }

    /**
     * After a verification at login (no token yet) the login goes on with the token request;
     * YJSDK's own dismiss listener only goes on when the player skips.
     */
    private void verifyRealName(final int action, final IActionContainer container, String realName, String idCard) {
        connector.realNameVerify(realName, idCard, new DefaultCallback<Object>() {
            @Override
            public void onResult(String tag, Object result) {
                // Verified is true only when the server accepts and user info exists. A successful
                // answer with no user info sets no flag and starts no token request.
                boolean verified = BaseResultBean.isOk(result) && presenter.getUserInfo() != null;
                if (verified) {
                    // The flag is set before the screen is told and before requestToken, so both
                    // see the user as verified.
                    presenter.getUserInfo().setVerified(1);
                }
                container.notifyDataChanged(action, result);
                if (verified && !presenter.isLogged()) {
                    sdk.requestToken(presenter.getUserInfo());
                }
            }
        });
    }

    /**
     * The code is checked first; the phone is bound once it passes.
     */
    private void bindPhone(final int action, final IActionContainer container, final String phone, String code) {
        connector.sendCode2Phone(code, new DefaultCallback<Object>() {
            @Override
            public void onResult(String tag, Object result) {
                // A failed code check answers the screen with that result and stops, so no bind
                // request is sent for a rejected code.
                if (!BaseResultBean.isOk(result)) {
                    container.notifyDataChanged(action, result);
                    return;
                }
                connector.requestBindPhone(phone, new DefaultCallback<Object>() {
                    @Override
                    public void onResult(String tag, Object result) {
                        // On this path the screen receives only the bind result, never the code
                        // check's success.
                        if (BaseResultBean.isOk(result) && presenter.getUserInfo() != null) {
                            presenter.getUserInfo().setBindPhone(1);
                        }
                        container.notifyDataChanged(action, result);
                    }
                });
            }
        });
    }


    // float menu

    /**
     * Fetches the messages for the screen that asked and puts the unread count on the float
     * menu's message item.
     */
    private void requestMessages(int action, IActionContainer container) {
        sdk.requestMessageInfo(action, container, new RequestCallback<BaseResultBean<List<Map<String, String>>>>() {
            @Override
            public void onRequestFinished(String tag, BaseResultBean<List<Map<String, String>>> result) {
                // The menu item is set from the presenter's extra bundle rather than from result.
                // It is hidden when hide_mail is true and shows message_no_read_num as its count;
                // missing keys read as false and 0.
                Bundle extra = presenter.getExtra();
                ui.setFloatViewMenuVisible(IFloatView.MENU_ITEM_MESSAGE, !extra.getBoolean("hide_mail"), extra.getInt("message_no_read_num"));
            }
        });
    }

    private void readMessage(final IActionContainer container, String messageId) {
        connector.updateMsgReadState(messageId, new DefaultCallback<Object>() {
            @Override
            public void onResult(String tag, Object result) {
                // A successful mark refetches the list, so the screen and the unread count reflect
                // the read message; a failure leaves both as they were.
                if (BaseResultBean.isOk(result)) {
                    requestMessages(ActionCode.ACTION_MESSAGE_LIST, container);
                }
            }
        });
    }

    // pay

    /**
     * Makes the order at the server, has the server put it to WeChat or Alipay and opens the link
     * it answers in that client; whether it got paid is asked when the game's activity resumes.
     */
    private void payByClient(final boolean wechat, final IActionContainer container, Bundle args) {
        final Activity activity = sdk.getActivity(container);
        final String price = args.getString(ActionCode.Argument.PAY_COUNT);
        // The token string is null when the presenter holds no token. Price, token and extension
        // are captured here for both upload calls.
        final String token = presenter.getToken() == null ? null : presenter.getToken().getToken();
        final String purchaseData = sdk.getPayParams().getExtension();
        // This progress is dismissed on both ends the callbacks reach: a failed order, or any
        // answer to the link request.
        ui.showProgress(activity, "\u6b63\u5728\u521b\u5efa\u8ba2\u5355...");
        connector.createOrder(sdk.getPayParams(), token, new DefaultCallback<BaseResultBean<String>>() {
            @Override
            public void onResult(String tag, BaseResultBean<String> order) {
                // A failed order only hides the progress; the pay screen stays open and nothing is
                // uploaded.
                if (!BaseResultBean.isOk(order)) {
                    ui.dismissProgress();
                    return;
                }
                // The server's order id is sent with the upload and recorded as the paying order.
                final String orderId = order.data;
                RequestCallback<BaseResultBean<String>> onLink = new DefaultCallback<BaseResultBean<String>>() {
                    @Override
                    public void onResult(String tag, BaseResultBean<String> link) {
                        ui.dismissProgress();
                        // Only a good link records the order, closes the pay screen and hands the
                        // link to the payment client. A failed link leaves the pay screen open
                        // with no order recorded.
                        if (BaseResultBean.isOk(link)) {
                            sdk.setPayingOrder(orderId);
                            container.close();
                            Utils.jumpUri(activity, link.data, wechat ? Utils.WECHAT_PACKAGE : Utils.ALIPAY_PACKAGE);
                        }
                    }
                };
                // Both uploads take the same order id, price, token and extension; only the call
                // differs.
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
        // Order, price and extension come from the screen's args, the product id from the SDK's
        // pay params, and null fills the fourth argument.
        connector.balancePayment(args.getString(ActionCode.Argument.ORDER), sdk.getPayParams().getProductId(),
                args.getString(ActionCode.Argument.PAY_COUNT), null, args.getString(ActionCode.Argument.EXT),
                new DefaultCallback<BaseResultBean<String>>() {
                    @Override
                    public void onResult(String tag, BaseResultBean<String> result) {
                        // Only a success closes the screen and reports PAY_SUCCESS to the game; a
                        // refusal reports nothing here and leaves the screen open.
                        if (BaseResultBean.isOk(result)) {
                            container.close();
                            sdk.notifyPayResult(BaseSDK.PAY_SUCCESS);
                        }
                    }
                });
    }

}
