/*
 * Each call builds a form map and POSTs it through BaseService.call to a fixed path under the
 * configured domain. It returns the parsed reply, or null when the request fails or the body is
 * not JSON. The session id from getLoginPhoneCode's reply is what registerALoginByPhone expects as
 * sessionId.
 */
package com.selvora.game.sdk.net.service;

import com.selvora.game.sdk.net.model.LoginBaseResultBean;
import com.selvora.game.sdk.net.model.RegisterResultBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Phone quick-login calls: the code for a phone, then login (or register) with it.
 */
public class LoginService extends BaseService {

    public RegisterResultBean registerALoginByPhone(String phone, int gameId, String appKey, String sessionId, String code, String password, String channelKey, String agentId, String siteId) throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("game_id", gameId);
        params.put("app_key", appKey);
        // A missing session id is sent as an empty string; every other null argument goes into the
        // map as null.
        params.put("session_id", sessionId == null ? "" : sessionId);
        params.put("code", code);
        params.put("password", password);
        params.put("channel_key", channelKey);
        params.put("agent_id", agentId);
        params.put("site_id", siteId);
        return call(true, "/api/phone_login.php", params, RegisterResultBean.class);
    }

    /**
     * Asks the server to send a code to the phone; the returned bean carries the session id.
     */
    public LoginBaseResultBean getLoginPhoneCode(int gameId, String appKey, String phone) throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("game_id", gameId);
        params.put("app_key", appKey);
        params.put("phone", phone);
        return call(true, "/api/phone_login_code.php", params, LoginBaseResultBean.class);
    }
}
