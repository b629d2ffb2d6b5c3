/*
 * Mutable holder for a user id and access token, both null until set; each setter returns this so
 * calls can chain.
 */
package com.torritor.sy.sdk.core.web.login;

/**
 * 已登录的用户
 */
public class SyUserInfo {
    private String userId;
    private String accessToken;

    public String getUserId() {
        return userId;
    }

    public SyUserInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public SyUserInfo setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }
}
