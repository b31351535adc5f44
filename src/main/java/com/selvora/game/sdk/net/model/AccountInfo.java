/*
 * Holds one account's name and password, set only in the constructor and read through getters; a
 * null argument is stored as given.
 */
package com.selvora.game.sdk.net.model;

/**
 * A stored account name and password.
 */
public class AccountInfo {
    private String name;
    private String password;

    public AccountInfo(String name, String password) {
        this.name = name;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }
}
