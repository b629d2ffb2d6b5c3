/*
 * An I/O exception for a response body that could not be parsed. It keeps the raw body text and,
 * optionally, the parsed response; once a response is attached, that response's message replaces
 * the exception's own message.
 */
package com.torritor.sy.sdk.core.http.converter.gson;

import androidx.annotation.Nullable;

import com.torritor.sy.sdk.core.exception.SyHttpIoException;
import com.torritor.sy.sdk.core.http.SyResp;

public class RespJsonSyntaxException extends SyHttpIoException {
    private final String responseBody;
    private @Nullable
    SyResp<?> resp;

    public RespJsonSyntaxException(String responseBody, SyResp<?> resp) {
        this.responseBody = responseBody;
        this.resp = resp;
    }

    /**
     * The cause-based constructor starts with no response; setResp can attach one later, and
     * getMessage then switches to that response's message.
     */
    public RespJsonSyntaxException(Throwable e, String responseBody) {
        super(e);
        this.responseBody = responseBody;
        this.resp = null;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public SyResp<?> getResp() {
        return resp;
    }

    public void setResp(SyResp<?> resp) {
        this.resp = resp;
    }

    @Override
    public String getMessage() {
        if (resp != null) {
            return resp.getMsg();
        }
        return super.getMessage();
    }
}
