package com.selvora.game.sdk.net.service;

/**
 * Base of the HTTP services. (compile-only; filled by the SDK-core issue)
 */
public class BaseService {
}
