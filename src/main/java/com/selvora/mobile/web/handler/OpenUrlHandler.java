package com.selvora.mobile.web.handler;

/**
 * Decides whether a url the page opens is handled outside the web view.
 */
public interface OpenUrlHandler {
    boolean handle(String url) throws Exception;
}
