/*
 * Reports a failed HTTP request or response as an IOException, optionally wrapping what caused it.
 */
package com.torritor.sy.sdk.core.exception;

/**
 * 请求或应答异常
 */
public class SyHttpIoException extends SyIoException {
    public SyHttpIoException() {
        super("请求异常");
    }

    public SyHttpIoException(Throwable cause) {
        // String.valueOf turns a null cause into the text "null", so the message is never null.
        super(String.valueOf(cause));
        initCause(cause);
    }
}
