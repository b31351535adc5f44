/*
 * Receives a finished request's result along with the tag that names the request.
 */
package com.selvora.game.sdk.net;

public interface RequestCallback<T> {
    void onRequestFinished(String requestTag, T result);
}
