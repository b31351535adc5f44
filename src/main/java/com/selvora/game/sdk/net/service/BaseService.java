package com.selvora.game.sdk.net.service;

import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.utils.YJHttpUtils;
import com.selvora.mobile.utils.Utils;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Base of the HTTP services: one call to the platform server, its JSON reply parsed.
 */
public class BaseService {

    /**
     * GET (query) or POST (form body) to the server's path; the reply as the type, or null when
     * there is none or it is not JSON.
     */
    protected static <T> T call(boolean post, String path, Map<String, Object> params, Type type) {
        String url = YJState.get().getDomain() + path;
        String json = post ? YJHttpUtils.httpPost(url, params) : YJHttpUtils.httpGet(url, params);
        return Utils.fromJson(json, type);
    }
}
