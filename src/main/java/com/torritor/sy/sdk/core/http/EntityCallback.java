/*
 * Subclasses implement onResponse(T) for the success path and may override onFailure; the default
 * failure path logs the request URL and the error under the tag sy-http.
 */
package com.torritor.sy.sdk.core.http;

import android.util.Log;

import com.torritor.sy.sdk.core.exception.SyHttpIoException;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 只在成功时拿到实体；HTTP 错误与 onResponse(body) 抛出的异常都进入 onFailure
 */
public abstract class EntityCallback<T> implements Callback<T> {
    private static final String TAG = "sy-http";

    public abstract void onResponse(T body) throws Exception;

    @Override
    public void onResponse(@NotNull Call<T> call, @NotNull Response<T> response) {
        // isSuccessful covers codes 200 to 299; any other code is wrapped as a Retrofit
        // HttpException, so a 404 gives a message that contains that status.
        if (!response.isSuccessful()) {
            onFailure(call, new SyHttpIoException(new HttpException(response)));
            return;
        }
        try {
            // The body can be null even on success, for example on a 204 reply, so the handler
            // must accept null.
            onResponse(response.body());
        } catch (Exception e) {
            // Catching here stops handler errors from escaping into Retrofit's callback executor
            // and sends them down the same failure path.
            onFailure(call, e);
        }
    }

    @Override
    public void onFailure(@NotNull Call<T> call, @NotNull Throwable throwable) {
        Log.e(TAG, "onFailure: 请求失败 " + call.request().url() + " " + throwable.getMessage(), throwable);
    }
}
