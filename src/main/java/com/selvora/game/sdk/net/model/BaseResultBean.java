package com.selvora.game.sdk.net.model;

import java.io.Serializable;

/**
 * A server reply: ret 1 is success, msg the server's message, data the payload.
 */
public class BaseResultBean<T> implements Serializable {
    public int ret;
    public String msg;
    public T data;

    /**
     * Whether a server answer is a bean with ret 1.
     */
    public static boolean isOk(Object result) {
        return result instanceof BaseResultBean && ((BaseResultBean<?>) result).ret == 1;
    }
}
