/*
 * Sends signed requests to a reward-activity endpoint and a game-center endpoint, and each method
 * returns only after its HTTP call yields the response string. Every method stamps the current
 * Unix time in seconds, builds an MD5 sign from the game id, user fields, that time and a fixed
 * key string, and sends both time and sign with the other parameters. Three methods share the
 * activity URL and choose the server operation through the action parameter: none for the index
 * page, has_receive, or submit_reward_advance. All but the index call parse the JSON reply into a
 * BaseResultBean.
 */
package com.selvora.sdk;

import com.google.gson.reflect.TypeToken;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.service.BaseService;
import com.selvora.game.sdk.net.utils.MD5;
import com.selvora.game.sdk.utils.YJHttpUtils;
import com.selvora.mobile.utils.Utils;

import java.util.HashMap;
import java.util.Map;

class HXWxgzhHttpHelper extends BaseService {
    /**
     * Both URLs are built once, when the class loads, from YJState's domain, so that domain must
     * already be set before this class is first touched.
     */
    protected  final static String GET_ACTIVITY_INDEX_URL = YJState.get().getDomain() + "/api/reward_activity/start.php";
    protected  final static String GET_GAME_CENTER_URL = YJState.get().getDomain() + "//api/game_center/index.php";
    /**
     * 获取红包活动首页数据
     * @param game_id
     * @param user_name
     * @param uuid
     * @param roleId
     * @return
     */
    public String getActivityIndex(int game_id, String user_name, String uuid, String roleId) {
        // Seconds, not milliseconds, and the same value goes into both the sign and the time
        // parameter, so the server can recompute the hash.
        long time = System.currentTimeMillis() / 1000;
        // int plus String concatenates, so game_id 12, user "bob" and time 1000 hash the text
        // "12bob1000" followed by the key; uuid and roleId are sent but not signed.
        String sign = MD5.getMD5String(game_id + user_name + String.valueOf(time) + "SIGN_KEY_PLACEHOLDER");
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("game_id", game_id);
        params.put("user_name", user_name);
        params.put("uuid", uuid);
        params.put("time",time);
        params.put("sign",sign);
        // roleId must not be null, and an empty string leaves role_id out of the request entirely.
        if(!roleId.isEmpty()) {
            params.put("role_id", roleId);
        }
        // Unlike the other methods, the raw response body is returned without JSON parsing.
        return YJHttpUtils.httpGet(GET_ACTIVITY_INDEX_URL, params);
    }


    /**
     * 查询红包领取状态
     *
     * @param game_id
     * @param user_name
     * @return
     */
    public BaseResultBean<Integer> getActivityReward(int game_id, String user_name) {
        long time = System.currentTimeMillis() / 1000;
        String sign = MD5.getMD5String(game_id + user_name + String.valueOf(time) + "SIGN_KEY_PLACEHOLDER");
        Map<String, Object> params = new HashMap<String, Object>();
        // has_receive asks the server whether the user has a reward to collect; the reply's data
        // is read as an Integer.
        params.put("action", "has_receive");
        params.put("game_id", game_id);
        params.put("user_name", user_name);
        params.put("time", time);
        params.put("sign", sign);
        String jsonResult = YJHttpUtils.httpGet(GET_ACTIVITY_INDEX_URL, params);
        // The anonymous TypeToken subclass keeps the generic Integer argument, which a plain class
        // literal would lose.
        return Utils.fromJson(jsonResult, new TypeToken<BaseResultBean<Integer>>() {
        }.getType());
    }

    /**
     * @param game_id 游戏ID
     * @param user_name
     * @param server_id 当前区服ID
     * @param role_id 角色ID
     * @param role_name 角色名称
     * @param role_level 角色等级
     * @param imei   设备号
     * @param action   提交红包的条件，level_up（升级），pay（付费）
     * @return
     */
    public BaseResultBean<Integer> submitRewardAdvance(int game_id, String user_name,String server_id, String role_id, String role_name,int role_level, String imei, String action
                                                       ) {
        long time = System.currentTimeMillis() / 1000;
        // Only game id, user name and time are signed; the role, device and event fields travel
        // unsigned.
        String sign = MD5.getMD5String(game_id + user_name + String.valueOf(time) + "SIGN_KEY_PLACEHOLDER");
        Map<String,Object> params = new HashMap<String, Object>();
        params.put( "action", "submit_reward_advance");
        params.put("game_id", game_id);
        params.put("user_name", user_name);
        params.put("server_id", server_id);
        params.put("role_id", role_id);
        params.put("role_name", role_name);
        params.put("role_level", role_level);
        params.put("imei", imei);
        // The caller's event (level_up or pay) goes under "do" because "action" already names the
        // server operation.
        params.put("do", action);
        params.put("time", time);
        params.put("sign", sign);
        // This is the only request sent as POST.
        String jsonResult = YJHttpUtils.httpPost(GET_ACTIVITY_INDEX_URL, params);
        return Utils.fromJson(jsonResult, new TypeToken<BaseResultBean<Integer>>() {
        }.getType());
    }


    /**
     * 获取游戏中心链接地址
     *
     * @param game_id
     * @param session_id
     * @param uid
     * @return
     */
    public BaseResultBean<String> getGameCenterUrl(int game_id, String session_id, String uid) {
        long time = System.currentTimeMillis() / 1000;
        // Here the hash input orders uid before session_id, and os is added afterwards without
        // being signed.
        String sign = MD5.getMD5String(game_id + uid + session_id + String.valueOf(time) + "SIGN_KEY_PLACEHOLDER");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("game_id", game_id);
        params.put("session_id", session_id);
        params.put("uid", uid);
        params.put("time", time);
        params.put("sign", sign);
        params.put("os", "android");
        String json = YJHttpUtils.httpGet(GET_GAME_CENTER_URL, params);
        return Utils.fromJson(json, new TypeToken<BaseResultBean<String>>() {
        }.getType());
    }



}
