/*
 * Builds each platform request from the presenter's common params plus call-specific pairs, then
 * queues it on one shared single-thread executor, so requests run one after another in submission
 * order. BaseService.call performs the exchange and parses the reply into the given Gson type;
 * doRequest then posts the result to the main thread. A few calls also change state on the worker
 * thread before the callback runs: login stores the session id, requestToken stores the token, and
 * saveData writes a reply field to preferences. The account history never goes to the server; it
 * is kept as JSON in shared preferences.
 */
package com.selvora.game.sdk.net;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.selvora.common.Log;
import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.YJToken;
import com.selvora.game.sdk.base.IConnector;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.model.FastRegResultBean;
import com.selvora.game.sdk.net.model.LoginBaseResultBean;
import com.selvora.game.sdk.net.model.LoginResultBean;
import com.selvora.game.sdk.net.model.RealNameVerifiedResultBean;
import com.selvora.game.sdk.net.model.RegisterResultBean;
import com.selvora.game.sdk.net.model.ShowPopImgResultBean;
import com.selvora.game.sdk.net.service.BaseService;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.utils.YJSharePreferences;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The platform server's calls. Each one sends the common params (game, app key, channel, device,
 * session) to the server, one at a time on a background thread, and hands the parsed reply to
 * the callback on the main thread.
 */
public class YJConnector extends BaseService implements IConnector {
    private static final String KEY_HISTORY_ACCOUNTS = "yj_history_accounts";
    /**
     * One core thread, one maximum thread and an unbounded queue, shared by every instance, so a
     * slow request delays all later ones, while queued requests are never rejected.
     */
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * Gson needs these TypeToken subclasses to keep the generic arguments that erasure would drop,
     * so each reply parses into the right data type.
     */
    private static final Type OBJECT = new TypeToken<BaseResultBean<Object>>() {
    }.getType();
    private static final Type INT = new TypeToken<BaseResultBean<Integer>>() {
    }.getType();
    private static final Type STRING = new TypeToken<BaseResultBean<String>>() {
    }.getType();
    private static final Type MAP = new TypeToken<BaseResultBean<Map<String, String>>>() {
    }.getType();
    private static final Type MAP_LIST = new TypeToken<BaseResultBean<List<Map<String, String>>>>() {
    }.getType();
    private static final Type STRING_LIST = new TypeToken<BaseResultBean<List<String>>>() {
    }.getType();
    private static final Type JSON = new TypeToken<BaseResultBean<JsonObject>>() {
    }.getType();
    /**
     * The element type of the account history stored as JSON under KEY_HISTORY_ACCOUNTS.
     */
    private static final Type ACCOUNTS = new TypeToken<List<AccountInfo>>() {
    }.getType();

    private final Context context;
    private final IPresenter presenter;
    /**
     * Bound to the main looper, so callbacks always run on the UI thread whatever thread queued
     * the request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only requestToken reports here; while it is unset, doRequest drops the token result after
     * still storing a good token.
     */
    private RequestCallback<YJToken> tokenCallback;

    public YJConnector(Context context, IPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public void setTokenCallback(RequestCallback<YJToken> callback) {
        this.tokenCallback = callback;
    }

    /**
     * Puts the account first in this device's accounts, dropping an older entry of that name.
     */
    public void addHistoryAccount(String name, String password) {
        // Runs on the caller's thread, not the executor; it reads the whole list, edits it and
        // writes it back.
        List<AccountInfo> list = historyAccounts();
        for (Iterator<AccountInfo> it = list.iterator(); it.hasNext(); ) {
            // Every entry with the same name is removed, so the list holds each name at most once.
            if (it.next().getName().equals(name)) {
                it.remove();
            }
        }
        // The newest account goes first; for example, with stored [b, a], adding a gives [a, b]
        // with a's new password.
        list.add(0, new AccountInfo(name, password));
        YJSharePreferences.save(context, KEY_HISTORY_ACCOUNTS, Utils.toJson(list));
    }

    private List<AccountInfo> historyAccounts() {
        // An absent or unparseable value gives null, which becomes an empty list, so callers never
        // see null.
        List<AccountInfo> list = Utils.fromJson(YJSharePreferences.getString(context, KEY_HISTORY_ACCOUNTS), ACCOUNTS);
        return list == null ? new ArrayList<AccountInfo>() : list;
    }

    public void getExtraMetaData(RequestCallback callback) {
        // A GET with only the common params, whose data is left as a raw JsonObject.
        send("getExtraMetaData", false, "/api/extra.php", params(), JSON, callback);
    }

    /**
     * The common params, then the extra ones given as name, value pairs (null sent as "").
     */
    private Map<String, Object> params(Object... pairs) {
        // A LinkedHashMap keeps the common params first and the extras in the order given; an
        // extra reusing a common name replaces its value in place.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        // These values are read when params() is called, not when the request runs, so a request
        // queued before login finishes still carries the old session id.
        map.put("game_id", presenter.getGameId());
        map.put("app_key", presenter.getAppKey());
        map.put("channel_id", presenter.getChannelId());
        map.put("device_id", presenter.getDeviceId());
        map.put("session_id", presenter.getSessionId());
        // Items are taken two at a time and a trailing odd item is dropped; params("uname", "a",
        // "pwd") yields only uname=a.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put(String.valueOf(pairs[i]), pairs[i + 1]);
        }
        // Nulls from the presenter or from the pairs become empty strings, so every key is still
        // sent.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() == null) {
                entry.setValue("");
            }
        }
        return map;
    }

    /**
     * One server call through doRequest, its reply parsed to the type.
     */
    private void send(String tag, final boolean post, final String path, final Map<String, Object> params, final Type type, RequestCallback callback) {
        // The map is built on the caller's thread, and only call itself runs on the executor.
        doRequest(tag, new IRequest<Object>() {
            @Override
            public Object execute() {
                return call(post, path, params, type);
            }
        }, callback);
    }

    /**
     * A GET whose data map value under field is kept in preferences under key on success.
     */
    private void saveData(String tag, final String path, final Map<String, Object> params, final Context context, final String field, final String key, RequestCallback callback) {
        // The preference write happens on the worker thread before doRequest posts the result, so
        // the callback can already read the stored value.
        doRequest(tag, new IRequest<BaseResultBean<Map<String, String>>>() {
            @Override
            public BaseResultBean<Map<String, String>> execute() {
                BaseResultBean<Map<String, String>> result = call(false, path, params, MAP);
                // Only a reply with ret 1 and non-null data is saved; any other reply still
                // reaches the callback unchanged.
                if (result != null && result.ret == 1 && result.data != null) {
                    YJSharePreferences.save(context, key, result.data.get(field));
                }
                return result;
            }
        }, callback);
    }

    @Override
    public void activateGame(Context context) {
        // A POST with no callback, so its result is discarded once doRequest finishes.
        send("activateGame", true, "/api/activate.php", params(), OBJECT, null);
    }

    /**
     * The token answer goes to the token callback, a failed one with its extension, null when
     * there is none; only a good one is kept.
     */
    @Override
    public void requestToken(String openId) {
        // The open id is sent under the key "params" alongside the common params.
        final Map<String, Object> params = params("params", openId);
        doRequest("requestToken", new IRequest<YJToken>() {
            @Override
            public YJToken execute() {
                YJToken token = call(true, "/api/token.php", params, YJToken.class);
                // The presenter gets the token before the callback runs, so code in the callback
                // already sees it.
                if (token != null && token.isSuc()) {
                    presenter.setToken(token);
                }
                // Returned whether or not it succeeded, so a failed token still reaches
                // tokenCallback.
                return token;
            }
        }, tokenCallback);
    }

    @Override
    public void thirdPartyAutoLogin(RequestCallback callback) {
        // Sends no credentials beyond the common params, so it relies on the device and session
        // values the presenter already holds.
        send("thirdPartyAutoLogin", true, "/api/third_login.php", params(), LoginResultBean.class, callback);
    }

    @Override
    public void getLoginChannelType(RequestCallback requestCallback) {
        send("getLoginChannelType", false, "/api/login_type.php", params(), INT, requestCallback);
    }

    @Override
    public void login(Context context, String username, String password, RequestCallback requestCallback) {
        // Username and password are sent in plain form fields named uname and pwd.
        final Map<String, Object> params = params("uname", username, "pwd", password);
        doRequest("login", new IRequest<LoginResultBean>() {
            @Override
            public LoginResultBean execute() {
                LoginResultBean result = call(true, "/api/login.php", params, LoginResultBean.class);
                // On ret 1 the new session id is set on the presenter, so later params() calls
                // send it as session_id.
                if (result != null && result.ret == 1) {
                    presenter.setSessionId(result.getSessionid());
                }
                return result;
            }
        }, requestCallback);
    }

    @Override
    public void logout(Context context, RequestCallback requestCallback) {
        send("logout", true, "/api/logout.php", params(), LoginResultBean.class, requestCallback);
    }

    @Override
    public void getHistoryAccount(Context context, RequestCallback requestCallback) {
        // No server call is made; the history goes through the executor only so that it reaches
        // the callback on the main thread like every other result.
        doRequest("getHistoryAccount", new IRequest<List<AccountInfo>>() {
            @Override
            public List<AccountInfo> execute() {
                return historyAccounts();
            }
        }, requestCallback);
    }

    @Override
    public void getRandomAccount(Context context, RequestCallback requestCallback) {
        // The guest account comes back as a FastRegResultBean; nothing is written to the history
        // here.
        send("getRandomAccount", true, "/api/guest.php", params(), FastRegResultBean.class, requestCallback);
    }

    @Override
    public void registerByAccount(Context context, String username, String password, RequestCallback requestCallback) {
        // Registration does not add the account to the history; addHistoryAccount has to be called
        // separately.
        send("registerByAccount", true, "/api/register.php", params("uname", username, "pwd", password), RegisterResultBean.class, requestCallback);
    }

    @Override
    public void registerByPhone(String phone, String code, String password, RequestCallback requestCallback) {
        send("registerByPhone", true, "/api/register_phone.php", params("phone", phone, "code", code, "pwd", password), RegisterResultBean.class, requestCallback);
    }

    @Override
    public void getHideFloatView(RequestCallback requestCallback) {
        send("getHideFloatView", false, "/api/float_view.php", params(), INT, requestCallback);
    }

    @Override
    public void getBindPhoneVerificationCode(String phone, RequestCallback requestCallback) {
        // The three send-code calls share LoginBaseResultBean as their reply type.
        send("getBindPhoneVerificationCode", true, "/api/bind_phone_code.php", params("phone", phone), LoginBaseResultBean.class, requestCallback);
    }

    @Override
    public void requestBindPhone(String phone, RequestCallback requestCallback) {
        send("requestBindPhone", true, "/api/bind_phone.php", params("phone", phone), OBJECT, requestCallback);
    }

    @Override
    public void getRealNameVerifiedState(String userId, RequestCallback requestCallback) {
        send("getRealNameVerifiedState", false, "/api/realname_state.php", params("uid", userId), RealNameVerifiedResultBean.class, requestCallback);
    }

    @Override
    public void realNameVerify(String realName, String cid, RequestCallback requestCallback) {
        send("realNameVerify", true, "/api/realname.php", params("real_name", realName, "id_card", cid), OBJECT, requestCallback);
    }

    @Override
    public void submitData2Server(int dataType, String sid, String sname, String roleId, String rname, String rlevel, int cpLevel, String extra) {
        // Integer values such as dataType and cpLevel go into the map boxed, and there is no
        // callback, so the reply is discarded.
        send("submitData2Server", true, "/api/role.php", params("data_type", dataType, "server_id", sid, "server_name", sname,
                "role_id", roleId, "role_name", rname, "role_level", rlevel, "cp_level", cpLevel, "extra", extra), OBJECT, null);
    }

    @Override
    public void getMessageInfo(RequestCallback requestCallback) {
        send("getMessageInfo", false, "/api/messages.php", params(), MAP_LIST, requestCallback);
    }

    @Override
    public void updateMsgReadState(String msgId, RequestCallback requestCallback) {
        send("updateMsgReadState", true, "/api/message_read.php", params("msg_id", msgId), OBJECT, requestCallback);
    }

    @Override
    public void getFindPasswordVerificationCode(String account, String phone, RequestCallback requestCallback) {
        send("getFindPasswordVerificationCode", true, "/api/find_pwd_code.php", params("uname", account, "phone", phone), LoginBaseResultBean.class, requestCallback);
    }

    @Override
    public void verifyFindPasswordVerificationCode(String token, String account, String verificationCode, RequestCallback requestCallback) {
        // The token passed in comes from the earlier code request and is sent with the account and
        // the entered code.
        send("verifyFindPasswordVerificationCode", true, "/api/find_pwd_verify.php", params("token", token, "uname", account, "code", verificationCode), OBJECT, requestCallback);
    }

    @Override
    public void modifyPassword(String account, String password, RequestCallback requestCallback) {
        send("modifyPassword", true, "/api/modify_pwd.php", params("uname", account, "pwd", password), OBJECT, requestCallback);
    }

    @Override
    public void sendCode2Phone(String code, RequestCallback requestCallback) {
        send("sendCode2Phone", true, "/api/verify_code.php", params("code", code), OBJECT, requestCallback);
    }

    @Override
    public void checkVersionUpdate(RequestCallback requestCallback) {
        send("checkVersionUpdate", false, "/api/version.php", params(), STRING, requestCallback);
    }

    @Override
    public void findPassword(String appId, String token, RequestCallback requestCallback) {
        send("findPassword", false, "/api/find_pwd.php", params("app_id", appId, "token", token), STRING, requestCallback);
    }

    @Override
    public void getRegisterVerificationCode(String phone, RequestCallback requestCallback) {
        send("getRegisterVerificationCode", true, "/api/register_code.php", params("phone", phone), LoginBaseResultBean.class, requestCallback);
    }

    @Override
    public void getBoundPhoneAccountList(String phone, RequestCallback requestCallback) {
        send("getBoundPhoneAccountList", false, "/api/phone_accounts.php", params("phone", phone), STRING_LIST, requestCallback);
    }

    @Override
    public void requestReportPay(RequestCallback requestCallback) {
        send("requestReportPay", true, "/api/report_pay.php", params(), OBJECT, requestCallback);
    }

    @Override
    public void requestReportLevel(String cpId, int level, RequestCallback requestCallback) {
        send("requestReportLevel", true, "/api/report_level.php", params("cp_id", cpId, "level", level), OBJECT, requestCallback);
    }

    @Override
    public void createOrder(YJPayParams payInfo, String token, RequestCallback requestCallback) {
        // The YJPayParams getters run on the caller's thread while the map is built, so payInfo
        // must not be null.
        send("createOrder", true, "/api/order_create.php", params("token", token, "price", payInfo.getPrice(), "server_id", payInfo.getServerId(),
                "role_id", payInfo.getRoleId(), "cp_order", payInfo.getOrderID(), "product_name", payInfo.getProductName(),
                "extension", payInfo.getExtension()), STRING, requestCallback);
    }

    @Override
    public void uploadsAlipayInfo(String orderId, String price, String token,String purchaseData,RequestCallback alipayCallback) {
        // The three upload calls differ only in path, callback and, for UPMP, sending user_id
        // instead of token; each expects a string in data.
        send("uploadsAlipayInfo", true, "/api/pay_alipay.php", params("order_id", orderId, "price", price, "token", token, "purchase_data", purchaseData), STRING, alipayCallback);
    }

    @Override
    public void uploadsWechatPayInfo(String orderId, String price, String token,String purchaseData, RequestCallback wechatPayCallback) {
        send("uploadsWechatPayInfo", true, "/api/pay_wechat.php", params("order_id", orderId, "price", price, "token", token, "purchase_data", purchaseData), STRING, wechatPayCallback);
    }

    @Override
    public void uploadsUpmpOrderInfo(String orderId, String price, String userId,String purchaseData, RequestCallback upmpPayCallback) {
        send("uploadsUpmpOrderInfo", true, "/api/pay_upmp.php", params("order_id", orderId, "price", price, "user_id", userId, "purchase_data", purchaseData), STRING, upmpPayCallback);
    }

    @Override
    public void getBBSAddress(RequestCallback requestCallback) {
        send("getBBSAddress", false, "/api/bbs.php", params(), STRING, requestCallback);
    }

    /**
     * A good reply's phone is kept as "yj_customer_phonenum", with or without a callback.
     */
    @Override
    public void getCustomerServiceContact(Context context, String gameCode, String openId, String serverId, String playerId, RequestCallback requestCallback) {
        // The phone is taken from data under "phone" and saved before the callback, if there is
        // one, is called.
        saveData("getCustomerServiceContact", "/api/customer_service.php", params("game_code", gameCode, "open_id", openId,
                "server_id", serverId, "player_id", playerId), context, "phone", "yj_customer_phonenum", requestCallback);
    }

    @Override
    public void getPayType(int tag, RequestCallback requestCallback) {
        // The tag is sent as a param and data is parsed as a string map.
        send("getPayType", false, "/api/pay_type.php", params("tag", tag), MAP, requestCallback);
    }

    @Override
    public void getGiftCode(String giftCode, RequestCallback requestCallback) {
        send("getGiftCode", true, "/api/gift_code.php", params("gift_id", giftCode), STRING, requestCallback);
    }

    @Override
    public void getGiftInfo(RequestCallback requestCallback) {
        send("getGiftInfo", false, "/api/gifts.php", params(), MAP_LIST, requestCallback);
    }

    @Override
    public void getAnnouncement(RequestCallback requestCallback, int gameId) {
        send("getAnnouncement", false, "/api/announcement.php", params(), STRING, requestCallback);
    }

    @Override
    public void getShowPopImage(RequestCallback requestCallback) {
        send("getShowPopImage", false, "/api/pop_image.php", params(), ShowPopImgResultBean.class, requestCallback);
    }

    /**
     * The balance (yuan) is kept as "yj_balance".
     */
    @Override
    public void getCoinInfo(Context context) {
        // A GET to the pay type path with no callback; its only effect is the saved balance field.
        saveData("getCoinInfo", "/api/pay_type.php", params(), context, "balance", "yj_balance", null);
    }

    /**
     * Runs the request on the connector's thread and hands its result (null when it throws) to
     * the callback on the main thread.
     */
    @Override
    public <T> void doRequest(final String flag, final IRequest<T> request, final RequestCallback requestCallback) {
        // Every request shares the single executor thread, so a request runs only after every
        // earlier one has finished.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    // Only Exception is caught, so the result stays null and the callback gets
                    // null for any failure inside execute.
                    result = request.execute();
                } catch (Exception e) {
                    // The log line carries the request's flag so the failing call can be told
                    // apart.
                    Log.w(flag + " failed: " + e);
                }
                // The inner Runnable can capture only a final local, so the result is copied here.
                final T data = result;
                // The post happens even without a callback; the null check is made on the main
                // thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (requestCallback != null) {
                            requestCallback.onRequestFinished(flag, data);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void balancePayment(String cpOrderNo, String waresId, String price, String cpCallbackUrl, String ext, RequestCallback requestCallback) {
        send("balancePayment", true, "/api/pay_balance.php", params("cp_order", cpOrderNo, "wares_id", waresId, "price", price,
                "callback_url", cpCallbackUrl, "ext", ext), STRING, requestCallback);
    }

    @Override
    public void getOrderPayState(String orderId, RequestCallback requestCallback) {
        send("getOrderPayState", false, "/api/order_state.php", params("order_id", orderId), INT, requestCallback);
    }

    @Override
    public void uploadBaseInfo(Context context) {
        // Sends the device model and OS release from android.os.Build along with the common
        // params, and discards the reply.
        send("uploadBaseInfo", true, "/api/device.php", params("model", Build.MODEL, "os_version", Build.VERSION.RELEASE), OBJECT, null);
    }
}
