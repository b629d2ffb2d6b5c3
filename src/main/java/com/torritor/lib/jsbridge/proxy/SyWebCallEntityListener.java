/*
 * Adapts a CallMethodResultListener so subclasses receive a parsed object instead of the raw JSON
 * string. Constructors take either a Class or a TypeToken for generic types, and create a plain
 * Gson when none is passed in. invoke(String) parses with whichever of the two is set and hands
 * the result to invoke(T).
 */
package com.torritor.lib.jsbridge.proxy;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public abstract class SyWebCallEntityListener<T> implements CallMethodResultListener {

    private final Gson gson;
    private Class<T> tClass;
    private TypeToken<T> typeToken;

    public SyWebCallEntityListener(Class<T> tClass) {
        this.tClass = tClass;
        gson = new Gson();
    }

    public SyWebCallEntityListener(Gson gson, Class<T> tClass) {
        this.gson = gson;
        this.tClass = tClass;
    }

    public SyWebCallEntityListener(TypeToken<T> typeToken) {
        this.typeToken = typeToken;
        gson = new Gson();
    }

    public SyWebCallEntityListener(Gson gson, TypeToken<T> typeToken) {
        this.gson = gson;
        this.typeToken = typeToken;
    }

    /**
     * Anything thrown here is caught by invoke(String) and passed to failure together with the raw
     * string.
     */
    public abstract void invoke(T data) throws Exception;

    public void failure(String data, Exception e) {
        Log.e("手游WebView", "failure: " + data, e);
    }

    @Override
    public void invoke(String data) {
        try {
            // If neither a class nor a token is set, t stays null and invoke(T) still runs with
            // null.
            T t = null;
            if (tClass != null) {
                t = gson.fromJson(data, tClass);
            } else if (typeToken != null) {
                t = gson.fromJson(data, typeToken.getType());
            }
            invoke(t);
        } catch (Exception e) {
            // Parse errors and subclass errors both end up here; by default they are only logged.
            failure(data, e);
        }
    }
}
