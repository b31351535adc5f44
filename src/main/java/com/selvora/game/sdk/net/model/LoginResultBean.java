/*
 * Extends the session-carrying reply with the user's name and id, the verification flags and the
 * phone-binding flag. Only the binding flag and the verified flag have setters, so only those two
 * can change after the object is built.
 */
package com.selvora.game.sdk.net.model;

/**
 * The logged-in user.
 */
public class LoginResultBean extends LoginBaseResultBean {
    private String uname;
    private String uid;
    private int check_verified;
    private int bind_phone;
    private int is_verified;

    public String getUname() {
        return uname;
    }

    public String getUid() {
        return uid;
    }

    /**
     * 1: real-name verification asked and skippable, 2: required.
     */
    public int getCheck_verified() {
        return check_verified;
    }

    public int getBindPhone() {
        return bind_phone;
    }

    public void setBindPhone(int bindPhone) {
        this.bind_phone = bindPhone;
    }

    /**
     * True only when is_verified is 1; 0 or any other value reads as not verified.
     */
    public boolean isVerified() {
        return is_verified == 1;
    }

    public void setVerified(int verified) {
        this.is_verified = verified;
    }
}
