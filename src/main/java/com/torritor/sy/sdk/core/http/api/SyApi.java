/*
 * Retrofit endpoints on the SDK server whose replies come wrapped in SyResp; when
 * SyGsonConverterFactory is installed, a non-success code surfaces as a failure and not as a body.
 */
package com.torritor.sy.sdk.core.http.api;

import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SyThirdLoginReq;
import com.torritor.sy.sdk.core.http.entity.SyUpdateReportReq;
import com.torritor.sy.sdk.core.http.entity.ThirdLoginMessage;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * SDK 业务接口
 */
public interface SyApi {

    /**
     * The content is a plain string, read through getContent after a successful call.
     */
    @POST("sdk/role/report")
    Call<SyResp<String>> roleMessageReport(@Body SyUpdateReportReq req);

    @POST("sdk/third/login")
    Call<SyResp<ThirdLoginMessage>> thirdLogin(@Body SyThirdLoginReq req);

    /**
     * content 为调用方的公网 IP
     */
    @GET("sdk/ip")
    Call<SyResp<String>> outerNetIp();

    /**
     * Object content lets Gson build maps, lists, strings and doubles, so the rule and config
     * payloads keep whatever shape the server sends.
     */
    @POST("sdk/red-packet/rule")
    Call<SyResp<Object>> redPacketRule(@Body Map<String, String> params);

    @POST("sdk/active/config")
    Call<SyResp<Object>> activeConfig(@Body Map<String, String> params);
}
