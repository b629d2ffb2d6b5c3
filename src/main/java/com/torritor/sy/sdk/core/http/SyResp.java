/*
 * A generic wrapper that Gson fills from a server reply; the fields are read only through getters.
 */
package com.torritor.sy.sdk.core.http;

/**
 * 服务端应答：code 为 SUCCESS 时成功，msg 为说明，content 为内容
 */
public class SyResp<T> {
    /**
     * SyGsonConverterFactory compares code against this value and throws for any other value.
     */
    public static final int SUCCESS = 200;

    private int code;
    private String msg;
    private T content;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getContent() {
        return content;
    }
}
