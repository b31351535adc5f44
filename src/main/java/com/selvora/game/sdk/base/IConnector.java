/*
 * Declares the calls the SDK makes to its server: activation, login and registration, phone
 * binding, real-name checks, password recovery, messages, gifts, announcements, payments and
 * reporting. Most calls hand their outcome to a RequestCallback, but activateGame, requestToken,
 * submitData2Server, getCoinInfo and uploadBaseInfo take none. doRequest pairs a string flag with
 * an IRequest, a generic unit of work whose result type it carries, plus a callback.
 */
package com.selvora.game.sdk.base;

import android.content.Context;

import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.net.RequestCallback;

/**
 * 连接服务器
 */
public interface IConnector {

    void activateGame(Context context);

    void requestToken(String openId);

    void thirdPartyAutoLogin(RequestCallback callback);

    void getLoginChannelType(RequestCallback requestCallback);


    /**
     * 账号密码登录
     */
    void login(Context context, String username, String password, RequestCallback requestCallback);


    void logout(Context context, RequestCallback requestCallback);

    void getHistoryAccount(Context context, RequestCallback requestCallback);

    void getRandomAccount(Context context, RequestCallback requestCallback);

    void registerByAccount(Context context, String username, String password, RequestCallback requestCallback);

    void registerByPhone(String phone, String code, String password, RequestCallback requestCallback);

    void getHideFloatView(RequestCallback requestCallback);

    void getBindPhoneVerificationCode(String phone, RequestCallback requestCallback);

    void requestBindPhone(String phone, RequestCallback requestCallback);

    void getRealNameVerifiedState(String userId, RequestCallback requestCallback);

    void realNameVerify(String realName, String cid, RequestCallback requestCallback);

    /**
     * Sends role data tagged by dataType: server id and name, and role id, name and level as text.
     * It also sends a separate int level and free extra text. No callback receives the result.
     */
    void submitData2Server(int dataType, String sid, String sname, String roleId, String rname, String rlevel, int cpLevel, String extra);

    void getMessageInfo(RequestCallback requestCallback);

    void updateMsgReadState(String msgId, RequestCallback requestCallback);

    void getFindPasswordVerificationCode(String account, String phone, RequestCallback requestCallback);

    /**
     * Unlike the request that sends the code, verification also takes a token alongside the
     * account and code.
     */
    void verifyFindPasswordVerificationCode(String token, String account, String verificationCode, RequestCallback requestCallback);

    void modifyPassword(String account, String password, RequestCallback requestCallback);

    void sendCode2Phone(String code, RequestCallback requestCallback);

    void checkVersionUpdate(RequestCallback requestCallback);

    void findPassword(String appId, String token, RequestCallback requestCallback);

    void getRegisterVerificationCode(String phone, RequestCallback requestCallback);

    /**
     * 获取与该手机号绑定的账号列表
     */
    void getBoundPhoneAccountList(String phone, RequestCallback requestCallback);

    void requestReportPay(RequestCallback requestCallback);

    void requestReportLevel(String cpId, int level, RequestCallback requestCallback);

    /**
     * Takes the pay parameters and a token. Each of the three upload methods below takes an order
     * id, a price and purchase data, and the Upmp variant takes a user id in place of the token.
     */
    void createOrder(YJPayParams payInfo, String token, RequestCallback requestCallback);

    void uploadsAlipayInfo(String orderId, String price, String token,String purchaseData,RequestCallback alipayCallback);

    void uploadsWechatPayInfo(String orderId, String price, String token,String purchaseData, RequestCallback wechatPayCallback);

    void uploadsUpmpOrderInfo(String orderId, String price, String userId,String purchaseData, RequestCallback upmpPayCallback);

    /**
     * 获取论坛地址
     */
    void getBBSAddress(RequestCallback requestCallback);

    /**
     * 获取客服联系方式
     */
    void getCustomerServiceContact(Context context, String gameCode, String openId, String serverId, String playerId, RequestCallback requestCallback);


    public void getPayType(int tag, RequestCallback requestCallback);

    /**
     * 兑换礼包
     */
    void getGiftCode(String giftCode, RequestCallback requestCallback);

    /**
     * 获取礼包信息列表
     */
    void getGiftInfo(RequestCallback requestCallback);


    /**
     * 获取公告
     */
    void getAnnouncement(RequestCallback requestCallback, int gameId);


    /**
     * 获取弹窗图片
     */
    void getShowPopImage(RequestCallback requestCallback);


    /**
     * Takes only a context and has neither a return value nor a callback.
     */
    public void getCoinInfo(Context context);

    <T> void doRequest(String flag, IRequest<T> request, RequestCallback requestCallback);

    /**
     * Order number, ware id, price, callback URL and extra data all travel as text.
     */
    void balancePayment(String cpOrderNo, String waresId, String price, String cpCallbackUrl, String ext, RequestCallback requestCallback);

    void getOrderPayState(String orderId, RequestCallback requestCallback);


    void uploadBaseInfo(Context context);

    /**
     * 由 doRequest 执行的请求
     */
    interface IRequest<T> {
        /**
         * The unit of work handed to doRequest; execute may throw any Exception, so failures are
         * left to whoever calls execute.
         */
        T execute() throws Exception;
    }


}
