/*
 * Parses a registered handler's JSON input into a typed object, the same way the call-side
 * listener does, but the subclass returns a String reply. The type comes from either a Class or a
 * TypeToken, and a plain Gson is created when none is supplied.
 */
package com.torritor.lib.jsbridge.proxy;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 实体Json自动转类继承类
 *
 * @param <T> 返回类
 */
public abstract class SyWebRegisterEntityListener<T> implements RegisterMethodResultListener {

    private final Gson gson;
    private Class<T> tClass;
    private TypeToken<T> typeToken;

    public SyWebRegisterEntityListener(Class<T> tClass) {
        this.tClass = tClass;
        gson = new Gson();
    }

    public SyWebRegisterEntityListener(Gson gson, Class<T> tClass) {
        this.gson = gson;
        this.tClass = tClass;
    }

    public SyWebRegisterEntityListener(TypeToken<T> typeToken) {
        this.typeToken = typeToken;
        gson = new Gson();
    }

    public SyWebRegisterEntityListener(Gson gson, TypeToken<T> typeToken) {
        this.gson = gson;
        this.typeToken = typeToken;
    }

    /**
     * The string returned here becomes the result of invoke(String), which is the handler's reply.
     */
    public abstract String invoke(T data);

    public void failure(String data, Exception e) {
        Log.e("手游WebView", "failure: " + data, e);
    }

    @Override
    public String invoke(String data) {
        try {
            T t = null;
            if (tClass != null) {
                // Gson returns null for null or empty input, so invoke(T) can receive null.
                t = gson.fromJson(data, tClass);
            } else if (typeToken != null) {
                t = gson.fromJson(data, typeToken.getType());
            }
            return invoke(t);
        } catch (Exception e) {
            failure(data, e);
        }
        // Reached only after an exception, so the reply is null once failure has run.
        return null;
    }
}
