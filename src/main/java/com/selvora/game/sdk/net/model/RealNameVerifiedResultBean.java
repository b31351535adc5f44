package com.selvora.game.sdk.net.model;

/**
 * Real-name and anti-addiction state of a user.
 */
public class RealNameVerifiedResultBean extends BaseResultBean<RealNameVerifiedResultBean.Data> {

    public static class Data {
        public int isVerified;
        public int loginLimitTime;
        public String brithday;
    }
}
