/*
 * Sends one request with HttpURLConnection and returns the body decoded as UTF-8. GET puts the
 * parameters in the query string, while POST sends them form-encoded in the body. Any status other
 * than 200, and any IOException, is logged and turned into null, so callers see a single failure
 * value.
 */
package com.selvora.game.sdk.utils;

import com.selvora.common.Log;
import com.selvora.mobile.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * GET and POST with the map as form parameters; the body as text, or null when the call fails.
 */
public class YJHttpUtils {
    /**
     * Used for both the connect limit and the read limit, in milliseconds: 15 seconds each.
     */
    private static final int TIMEOUT = 15000;

    public static String httpGet(String url, Map<String, Object> params) {
        String query = params == null || params.isEmpty() ? "" : Utils.getUrlParamsByMap(params);
        // Joins with & when the address already has a query, so a/b?x=1 plus k=v gives
        // a/b?x=1&k=v; an empty or null map leaves the address unchanged.
        String full = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        return request(full, "GET", null);
    }

    public static String httpPost(String url, Map<String, Object> params) {
        // A null map still posts an empty body, so a POST always writes output and sends the form
        // content type.
        return request(url, "POST", params == null ? "" : Utils.getUrlParamsByMap(params));
    }

    private static String request(String url, String method, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Only POST passes a body; GET passes null and skips the output stream entirely.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            // Only 200 counts as success, so other 2xx codes such as 201 also return null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(method + " " + url + " answered " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            return buffer.toString("UTF-8");
        } catch (IOException e) {
            Log.w(method + " " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                // Runs on every path, including both early null returns.
                conn.disconnect();
            }
        }
    }
}
