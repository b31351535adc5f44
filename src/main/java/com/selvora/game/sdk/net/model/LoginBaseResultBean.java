package com.selvora.game.sdk.net.model;

/**
 * The reply to a verification-code request: the session the code belongs to.
 */
public class LoginBaseResultBean extends BaseResultBean<Object> {
    private String sessionid;

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }
}
