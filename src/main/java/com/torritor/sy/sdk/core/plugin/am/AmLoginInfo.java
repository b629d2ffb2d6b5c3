/*
 * Exposes a platform user's unique id after a third-party login.
 */
package com.torritor.sy.sdk.core.plugin.am;

/**
 * 第三方平台登录后的用户信息
 */
public interface AmLoginInfo {
    String getThirdLoginUniqueId();
}
