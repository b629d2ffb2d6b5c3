/*
 * Turns a Java interface into page calls through a dynamic proxy: every call becomes one
 * callHandler on the given SyWebView, named after the method.
 */
package com.torritor.lib.jsbridge.proxy;

import com.google.gson.Gson;
import com.torritor.auto.service.Auto;
import com.torritor.lib.jsbridge.SyWebView;

/**
 * 把页面的接口声明成 Java 接口：方法名即页面的 handler 名
 */
public class SyWeb {

    /**
     * 调用 api 的方法 m(data, listener) 即调用 webView.callHandler("m", data 的 json, 应答交给 listener)
     */
    public static <T> T create(SyWebView webView, Class<T> api, Gson gson) {
        return Auto.proxy(api, (proxy, method, args) -> {
            String data = null;
            CallMethodResultListener listener = null;
            // An argument that is a CallMethodResultListener becomes the reply listener and any
            // other is turned into JSON; with several of a kind the last one wins, and with no
            // arguments both stay null.
            for (Object arg : args == null ? new Object[0] : args) {
                if (arg instanceof CallMethodResultListener) {
                    listener = (CallMethodResultListener) arg;
                } else {
                    data = gson.toJson(arg);
                }
            }
            final CallMethodResultListener resultListener = listener;
            webView.callHandler(method.getName(), data, null == resultListener ? null : resultListener::invoke);
            // The proxy always returns null, so api methods need a void or object return type; a
            // primitive return such as int would fail when unboxing null.
            return null;
        });
    }
}
