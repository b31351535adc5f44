package com.selvora.mobile.web.handler;

/**
 * Told when a page has finished loading.
 */
public interface PageDoneHandler {
    void handle(String url) throws Exception;
}
