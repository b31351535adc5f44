package com.selvora.game.sdk.net.model;

/**
 * The wallet (reward activity) entry: whether it may open, its page and the refusal message.
 */
public class ActivityIndexBean extends BaseResultBean<ActivityIndexBean.Data> {

    public static class Data {
        public int isAllow;
        public String index;
        public String msg;
    }
}
