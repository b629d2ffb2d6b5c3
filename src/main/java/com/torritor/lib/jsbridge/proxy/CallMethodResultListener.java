/*
 * Receives the page's reply string; SyWeb adapts it to the bridge's callback.
 */
package com.torritor.lib.jsbridge.proxy;

/**
 * 页面对原生调用的应答
 */
public interface CallMethodResultListener {
    void invoke(String data);
}
