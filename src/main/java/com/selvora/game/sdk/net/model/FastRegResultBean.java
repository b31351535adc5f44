/*
 * Reply type adding a uname and pwd pair, which has getters but no setters.
 */
package com.selvora.game.sdk.net.model;

/**
 * A generated guest account.
 */
public class FastRegResultBean extends BaseResultBean<Object> {
    private String uname;
    private String pwd;

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }
}
