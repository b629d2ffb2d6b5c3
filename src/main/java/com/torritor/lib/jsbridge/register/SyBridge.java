/*
 * Registers observer methods as page handlers: each public no-argument method whose return type is
 * a RegisterMethodResultListener becomes a handler named after the method. On each page call the
 * method is invoked again to get the listener, whose result is the reply. An exception goes to the
 * exception listener, or to the log when there is none, and a null reply is still sent.
 */
package com.torritor.lib.jsbridge.register;

import android.util.Log;

import com.google.gson.Gson;
import com.torritor.auto.service.Auto;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.lib.jsbridge.proxy.RegisterMethodResultListener;

import java.lang.reflect.Method;

/**
 * 把观察者的处理注册为页面可调用的 handler，handler 名即方法名
 */
public class SyBridge {

    public static void register(SyWebView webView, Gson gson, WebBridgeObserver observer, SyBridgeExceptionListener listener) {
        if (null == observer) {
            return;
        }
        for (Method method : observer.getClass().getMethods()) {
            // getMethods includes inherited public methods, so those of Object are seen too, but
            // none returns a listener and all are skipped.
            if (method.getParameterCount() != 0 || !RegisterMethodResultListener.class.isAssignableFrom(method.getReturnType())) {
                continue;
            }
            method.setAccessible(true);
            String handlerName = method.getName();
            webView.registerHandler(handlerName, (data, function) -> {
                String result = null;
                try {
                    // The getter is called on every page call, not once at registration, so the
                    // observer can return a different listener each time.
                    RegisterMethodResultListener handler = (RegisterMethodResultListener) Auto.methodInvoke(observer, method, null);
                    result = handler.invoke(data);
                } catch (Exception e) {
                    if (null != listener) {
                        listener.onException(handlerName, e);
                    } else {
                        Log.e(SyWebView.TAG, "register: 处理异常 " + handlerName, e);
                    }
                }
                // The reply is sent even after an exception, as null, so the page's callback still
                // fires.
                if (null != function) {
                    function.onCallBack(result);
                }
            });
            if (webView.isDebug()) {
                Log.d(SyWebView.TAG, "register: 注册事件 " + handlerName);
            }
        }
    }

    public interface SyBridgeExceptionListener {
        void onException(String handlerName, Exception e);
    }
}
