/*
 * Gets the page's data string and returns the reply; SyBridge sends null instead if this throws.
 */
package com.torritor.lib.jsbridge.proxy;

/**
 * 页面可调用的原生处理，返回值作为应答发回页面
 */
public interface RegisterMethodResultListener {
    String invoke(String data);
}
