package com.selvora.game.sdk.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.selvora.game.sdk.YJAPI;
import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.YJSDKParams;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.YJToken;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.net.DefaultCallback;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.YJConnector;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.model.RealNameVerifiedResultBean;
import com.selvora.mobile.fragment.IDismissListener;
import com.selvora.mobile.fragment.YJExitDialogFragment;
import com.selvora.mobile.floatView.IFloatView;
import com.selvora.mobile.widget.YJInnerViewOperator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The SDK core: holds the presenter, connector and game callback, turns the token answer into
 * the login result, runs the real-name and anti-addiction checks and takes the activity's
 * lifecycle.
 */
public abstract class BaseSDK implements IActivityListener {
    /**
     * What the game's onPayResult gets: the order is paid, or still unpaid when asked.
     */
    public static final int PAY_SUCCESS = -153;
    public static final int PAY_UNPAID = -154;
    private static final String TIME_LIMIT_TIPS = "\u672a\u6210\u5e74\u4eba\u4ec5\u53ef\u5728\u5468\u4e94\u3001\u5468\u516d\u3001\u5468\u65e5\u0032\u0030\u65f6\u81f3\u0032\u0031\u65f6\u767b\u5f55\u6e38\u620f";
    protected IPresenter iPresenter;
    protected IConnector iConnector;
    protected YJAPI.SDKCallBack sdkCallBack;
    private Activity mainActivity;
    private boolean timeLimitTipsShowing;
    private YJPayParams payParams;
    private String payingOrderId;

    /**
     * Called once by the user plugin when the SDK starts.
     */
    public boolean init(Activity activity, IPresenter presenter, YJConnector connector, YJAPI.SDKCallBack callBack, YJSDKParams params) {
        mainActivity = activity;
        iPresenter = presenter;
        iConnector = connector;
        sdkCallBack = callBack;
        connector.setTokenCallback(new RequestCallback<YJToken>() {
            @Override
            public void onRequestFinished(String requestTag, YJToken token) {
                onTokenResult(token);
            }
        });
        return onPostInit(params);
    }

    private void onTokenResult(YJToken token) {
        getOwnerUI().dismissProgress();
        boolean success = token != null && token.isSuc();
        onLoginResult(success);
        if (sdkCallBack != null) {
            sdkCallBack.onLoginResult(token != null ? token : new YJToken());
        }
    }

    protected abstract boolean onPostInit(YJSDKParams params);

    protected abstract IUI getOwnerUI();

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    protected void switchUser(Activity activity) {
        logout(activity);
    }

    protected void onLoginResult(boolean success) {
    }

    protected void onRealNameStateResult(boolean success, RealNameVerifiedResultBean resultBean) {
    }

    protected void onPostAntiAddictionInterrupt(boolean beforeEighteenHour, int loginTime, String remindMsg) {
    }

    protected Activity getMainActivity() {
        return mainActivity;
    }

    /**
     * Subclasses clear what they keep of the session here. The last role stays in YJState until
     * the next role replaces it.
     */
    public void reset() {
    }

    protected void clearAll() {
        iPresenter.clear(false);
        getOwnerUI().hideFloatView();
        reset();
    }

    protected void logoutResultCallback() {
        if (sdkCallBack != null) {
            sdkCallBack.onLogoutResult(0);
        }
    }

    protected void payResultCallback(int resultCode) {
        if (sdkCallBack != null) {
            sdkCallBack.onPayResult(resultCode);
        }
    }

    /**
     * Asks the server for the user's real-name state; the answer reaches onRealNameStateResult.
     */
    protected void checkRealNameState() {
        iConnector.getRealNameVerifiedState(iPresenter.getToken().getUserID(), new DefaultCallback<RealNameVerifiedResultBean>() {
            @Override
            public void onResult(String tag, RealNameVerifiedResultBean result) {
                boolean success = result != null && result.ret == 1 && result.data != null;
                if (success && iPresenter.getUserInfo() != null) {
                    iPresenter.getUserInfo().setVerified(result.data.isVerified);
                }
                onRealNameStateResult(success, result);
            }
        });
    }

    /**
     * A minor (birthday yyyyMMdd, or unknown) may play only from 20:00 to 21:00 on Friday,
     * Saturday and Sunday; the answer, with the minutes left, reaches onPostAntiAddictionInterrupt.
     */
    protected void antiAddictionInterrupt(String userId, String birthday, RequestCallback<Object> callback) {
        Calendar now = Calendar.getInstance();
        boolean adult = false;
        try {
            Calendar adultDay = Calendar.getInstance();
            adultDay.setTime(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(birthday));
            adultDay.add(Calendar.YEAR, 18);
            adult = !now.before(adultDay);
        } catch (ParseException | NullPointerException e) {
            adult = false;
        }
        int day = now.get(Calendar.DAY_OF_WEEK);
        boolean playDay = day == Calendar.FRIDAY || day == Calendar.SATURDAY || day == Calendar.SUNDAY;
        if (adult) {
            onPostAntiAddictionInterrupt(true, 0, null);
        } else if (playDay && now.get(Calendar.HOUR_OF_DAY) == 20) {
            onPostAntiAddictionInterrupt(true, 60 - now.get(Calendar.MINUTE), TIME_LIMIT_TIPS);
        } else {
            onPostAntiAddictionInterrupt(false, 0, TIME_LIMIT_TIPS);
        }
        if (callback != null) {
            callback.onRequestFinished(userId, adult);
        }
    }

    protected boolean isShowTimeLimitTips() {
        return timeLimitTipsShowing;
    }

    /**
     * Shows why play is refused; login waits until it is closed.
     */
    protected void showTimeLimitTips(Activity activity) {
        timeLimitTipsShowing = true;
        getOwnerUI().showDialog(activity, null, TIME_LIMIT_TIPS, "\u786e\u5b9a", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                timeLimitTipsShowing = false;
            }
        }, null, null, new IDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog, int which) {
                timeLimitTipsShowing = false;
            }
        });
    }

    /**
     * Fetches the user's messages and keeps the unread count in the extras and on the float
     * menu's message item; the answer also goes to the container (as type) and the callback.
     */
    public void requestMessageInfo(final int type, final IActionContainer container, final RequestCallback<BaseResultBean<List<Map<String, String>>>> callback) {
        iConnector.getMessageInfo(new RequestCallback<BaseResultBean<List<Map<String, String>>>>() {
            @Override
            public void onRequestFinished(String requestTag, BaseResultBean<List<Map<String, String>>> result) {
                if (result != null && result.ret == 1 && result.data != null && iPresenter.isLogged()) {
                    int unread = 0;
                    for (Map<String, String> message : result.data) {
                        if (!"1".equals(message.get("read"))) {
                            unread++;
                        }
                    }
                    iPresenter.getExtra().putInt("message_no_read_num", unread);
                    getOwnerUI().updateFloatViewMenuStatus(IFloatView.MENU_ITEM_MESSAGE, unread > 0, unread);
                }
                if (container != null) {
                    container.notifyDataChanged(type, result);
                }
                if (callback != null) {
                    callback.onRequestFinished(requestTag, result);
                }
            }
        });
    }

    /**
     * Reports the role to the server and keeps it for the float view's guide tip.
     */
    public void submitExtraData(Activity activity, YJUserExtraData extraData) {
        if (extraData == null) {
            return;
        }
        YJState.get().setUserExtraData(extraData);
        iConnector.submitData2Server(extraData.getDataType(), extraData.getServerID(), extraData.getServerName(),
                extraData.getRoleID(), extraData.getRoleName(), String.valueOf(extraData.getRoleLevel()),
                extraData.getRoleLevel(), extraData.getExtension());
        if (iPresenter.isLogged() && !iPresenter.hideWindow(true)) {
            getOwnerUI().updateFloatView();
        }
    }

    /**
     * Shows the pay dialog for the game's order, with the balance when the server lets it pay.
     */
    public void pay(final Activity activity, final YJPayParams params) {
        payParams = params;
        iConnector.getPayType(0, new RequestCallback<BaseResultBean<Map<String, String>>>() {
            @Override
            public void onRequestFinished(String requestTag, BaseResultBean<Map<String, String>> result) {
                boolean balance = result != null && result.ret == 1 && result.data != null
                        && "1".equals(result.data.get("support_balance"));
                ((IYJDefaultUI) getOwnerUI()).showPayDialog(activity, params, balance, balance ? result.data.get("balance") : null);
            }
        });
    }

    /**
     * The order the game asked to pay last.
     */
    public YJPayParams getPayParams() {
        return payParams;
    }

    /**
     * The order went to a pay client; its state is asked when the game's activity resumes.
     */
    public void setPayingOrder(String orderId) {
        payingOrderId = orderId;
    }

    /**
     * Hands a pay result to the game and to this SDK's own pay steps.
     */
    public final void notifyPayResult(int resultCode) {
        payResultCallback(resultCode);
    }

    private void checkPayingOrder() {
        String orderId = payingOrderId;
        payingOrderId = null;
        iConnector.getOrderPayState(orderId, new RequestCallback<BaseResultBean<Integer>>() {
            @Override
            public void onRequestFinished(String requestTag, BaseResultBean<Integer> result) {
                boolean paid = result != null && result.ret == 1 && result.data != null && result.data == 1;
                payResultCallback(paid ? PAY_SUCCESS : PAY_UNPAID);
            }
        });
    }

    /**
     * Asks the player to confirm; confirming ends the game through its onExit.
     */
    public void exit(Activity activity) {
        ((IYJDefaultUI) getOwnerUI()).showExitDialog(activity, null, new YJExitDialogFragment.OnExitListener() {
            @Override
            public void onExit() {
                if (sdkCallBack != null) {
                    sdkCallBack.onExit();
                }
            }
        });
    }

    @Override
    public void onCreate(Activity activity) {
        mainActivity = activity;
        YJInnerViewOperator.getInstance().setActivity(activity);
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        if (iPresenter.isLogged()) {
            getOwnerUI().changeFloatViewState(true, 10017);
        }
        if (payingOrderId != null) {
            checkPayingOrder();
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (iPresenter.isLogged()) {
            getOwnerUI().changeFloatViewState(false, 10002);
        }
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
