package com.torritor.lib.jsbridge.register;

/**
 * 标记接口：SyBridge 注册其中返回 RegisterMethodResultListener 的公开方法
 */
public interface WebBridgeObserver {
}
