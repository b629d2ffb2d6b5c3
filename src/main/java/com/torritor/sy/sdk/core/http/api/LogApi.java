/*
 * Retrofit endpoints on the SDK server for activation and stage events; each returns the raw
 * ResponseBody, so the converter's SyResp code check never applies to them.
 */
package com.torritor.sy.sdk.core.http.api;

import com.torritor.sy.sdk.core.http.entity.SyActiveReq;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 激活与角色打点
 */
public interface LogApi {

    @POST("log/active")
    Call<ResponseBody> active(@Body SyActiveReq req);

    /**
     * This and the following stage events post a flat string-to-string map, written as a single
     * JSON object.
     */
    @POST("log/server-page")
    Call<ResponseBody> reportServerPage(@Body Map<String, String> params);

    @POST("log/role-create-page")
    Call<ResponseBody> reportRoleCreatePage(@Body Map<String, String> params);

    @POST("log/role-create")
    Call<ResponseBody> reportRoleCreateSuccess(@Body Map<String, String> params);

    @POST("log/enter-game")
    Call<ResponseBody> reportEnterGame(@Body Map<String, String> params);
}
