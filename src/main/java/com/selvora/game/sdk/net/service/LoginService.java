package com.selvora.game.sdk.net.service;

import com.selvora.game.sdk.net.model.LoginBaseResultBean;
import com.selvora.game.sdk.net.model.RegisterResultBean;

/**
 * Phone quick-login calls. (compile-only; filled by the SDK-core issue)
 */
public class LoginService extends BaseService {

    public RegisterResultBean registerALoginByPhone(String phone, int gameId, String appKey, String sessionId, String code, String password, String channelKey, String agentId, String siteId) throws Exception {
        return null;
    }

    public LoginBaseResultBean getLoginPhoneCode(int gameId, String appKey, String phone) throws Exception {
        return null;
    }
}
