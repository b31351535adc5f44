package com.selvora.game.sdk.net.model;

/**
 * A registered account; pwd is null when the phone logged in to an existing account.
 */
public class RegisterResultBean extends BaseResultBean<Object> {
    private String uname;
    private String pwd;

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }
}
