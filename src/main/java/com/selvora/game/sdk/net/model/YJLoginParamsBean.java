/*
 * Six public string fields, all set by the single constructor in declaration order. Null arguments
 * stay null, and because the fields are public they can be changed after construction.
 */
package com.selvora.game.sdk.net.model;

/**
 * What a token is asked for with, sent as JSON.
 */
public class YJLoginParamsBean {
    public String uname;
    public String sessionid;
    public String deviceId;
    public String agentId;
    public String siteId;
    public String channelId;

    public YJLoginParamsBean(String uname, String sessionid, String deviceId, String agentId, String siteId, String channelId) {
        this.uname = uname;
        this.sessionid = sessionid;
        this.deviceId = deviceId;
        this.agentId = agentId;
        this.siteId = siteId;
        this.channelId = channelId;
    }
}
