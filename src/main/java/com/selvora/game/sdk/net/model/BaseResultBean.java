package com.selvora.game.sdk.net.model;

import java.io.Serializable;

/**
 * A server reply: ret 1 is success, msg the server's message, data the payload.
 */
public class BaseResultBean<T> implements Serializable {
    public int ret;
    public String msg;
    public T data;
}
