/*
 * Fixed record of one handler name, its data string and the callback for the reply; all three are
 * set in the constructor and only read afterwards.
 */
package com.torritor.lib.jsbridge.proxy;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * 页面加载完成前排队的一次原生调用
 */
public class CallHandlerBean {
    private final String handlerName;
    private final String data;
    private final CallBackFunction callBack;

    public CallHandlerBean(String handlerName, String data, CallBackFunction callBack) {
        this.handlerName = handlerName;
        this.data = data;
        this.callBack = callBack;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public String getData() {
        return data;
    }

    public CallBackFunction getCallBack() {
        return callBack;
    }
}
