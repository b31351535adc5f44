package com.selvora.game.sdk.net;

import android.content.Context;

import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.YJToken;
import com.selvora.game.sdk.base.IConnector;
import com.selvora.game.sdk.base.IPresenter;

/**
 * The platform server's calls. (compile-only signatures; filled by the SDK-core issue)
 */
public class YJConnector implements IConnector {

    public YJConnector(Context context, IPresenter presenter) {
    }

    public void setTokenCallback(RequestCallback<YJToken> callback) {
    }

    public void addHistoryAccount(String name, String password) {
    }

    public void getExtraMetaData(RequestCallback callback) {
    }

    @Override
    public void activateGame(Context context) {
    }

    @Override
    public void requestToken(String openId) {
    }

    @Override
    public void thirdPartyAutoLogin(RequestCallback callback) {
    }

    @Override
    public void getLoginChannelType(RequestCallback requestCallback) {
    }

    @Override
    public void login(Context context, String username, String password, RequestCallback requestCallback) {
    }

    @Override
    public void logout(Context context, RequestCallback requestCallback) {
    }

    @Override
    public void getHistoryAccount(Context context, RequestCallback requestCallback) {
    }

    @Override
    public void getRandomAccount(Context context, RequestCallback requestCallback) {
    }

    @Override
    public void registerByAccount(Context context, String username, String password, RequestCallback requestCallback) {
    }

    @Override
    public void registerByPhone(String phone, String code, String password, RequestCallback requestCallback) {
    }

    @Override
    public void getHideFloatView(RequestCallback requestCallback) {
    }

    @Override
    public void getBindPhoneVerificationCode(String phone, RequestCallback requestCallback) {
    }

    @Override
    public void requestBindPhone(String phone, RequestCallback requestCallback) {
    }

    @Override
    public void getRealNameVerifiedState(String userId, RequestCallback requestCallback) {
    }

    @Override
    public void realNameVerify(String realName, String cid, RequestCallback requestCallback) {
    }

    @Override
    public void submitData2Server(int dataType, String sid, String sname, String roleId, String rname, String rlevel, int cpLevel, String extra) {
    }

    @Override
    public void getMessageInfo(RequestCallback requestCallback) {
    }

    @Override
    public void updateMsgReadState(String msgId, RequestCallback requestCallback) {
    }

    @Override
    public void getFindPasswordVerificationCode(String account, String phone, RequestCallback requestCallback) {
    }

    @Override
    public void verifyFindPasswordVerificationCode(String token, String account, String verificationCode, RequestCallback requestCallback) {
    }

    @Override
    public void modifyPassword(String account, String password, RequestCallback requestCallback) {
    }

    @Override
    public void sendCode2Phone(String code, RequestCallback requestCallback) {
    }

    @Override
    public void checkVersionUpdate(RequestCallback requestCallback) {
    }

    @Override
    public void findPassword(String appId, String token, RequestCallback requestCallback) {
    }

    @Override
    public void getRegisterVerificationCode(String phone, RequestCallback requestCallback) {
    }

    @Override
    public void getBoundPhoneAccountList(String phone, RequestCallback requestCallback) {
    }

    @Override
    public void requestReportPay(RequestCallback requestCallback) {
    }

    @Override
    public void requestReportLevel(String cpId, int level, RequestCallback requestCallback) {
    }

    @Override
    public void createOrder(YJPayParams payInfo, String token, RequestCallback requestCallback) {
    }

    @Override
    public void uploadsAlipayInfo(String orderId, String price, String token,String purchaseData,RequestCallback alipayCallback) {
    }

    @Override
    public void uploadsWechatPayInfo(String orderId, String price, String token,String purchaseData, RequestCallback wechatPayCallback) {
    }

    @Override
    public void uploadsUpmpOrderInfo(String orderId, String price, String userId,String purchaseData, RequestCallback upmpPayCallback) {
    }

    @Override
    public void getBBSAddress(RequestCallback requestCallback) {
    }

    @Override
    public void getCustomerServiceContact(Context context, String gameCode, String openId, String serverId, String playerId, RequestCallback requestCallback) {
    }

    @Override
    public void getPayType(int tag, RequestCallback requestCallback) {
    }

    @Override
    public void getGiftCode(String giftCode, RequestCallback requestCallback) {
    }

    @Override
    public void getGiftInfo(RequestCallback requestCallback) {
    }

    @Override
    public void getAnnouncement(RequestCallback requestCallback, int gameId) {
    }

    @Override
    public void getShowPopImage(RequestCallback requestCallback) {
    }

    @Override
    public void getCoinInfo(Context context) {
    }

    @Override
    public <T> void doRequest(String string, IRequest<T> request, RequestCallback requestCallback) {
    }

    @Override
    public void balancePayment(String cpOrderNo, String waresId, String price, String cpCallbackUrl, String ext, RequestCallback requestCallback) {
    }

    @Override
    public void getOrderPayState(String orderId, RequestCallback requestCallback) {
    }

    @Override
    public void uploadBaseInfo(Context context) {
    }
}
