package com.torritor.sy.sdk.core.web.login;

/**
 * 登录页的原生接口（不在本工程内）
 */
public interface WebViewLoginApi {
}
