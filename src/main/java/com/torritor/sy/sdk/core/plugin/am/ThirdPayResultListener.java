package com.torritor.sy.sdk.core.plugin.am;

/**
 * 第三方平台支付结果（支付界面不在本工程内）
 */
public interface ThirdPayResultListener {
}
