package com.selvora.game.sdk;

/**
 * The login result handed to the game. A new YJToken() is the failed, empty one.
 */
public class YJToken {
    private int ret;
    private String uid;
    private String uname;
    private String token;
    private String extension;

    public boolean isSuc() {
        return ret == 1 && token != null;
    }

    public String getUserID() {
        return uid;
    }

    public String getUsername() {
        return uname;
    }

    public String getToken() {
        return token;
    }

    public String getExtension() {
        return extension;
    }
}
