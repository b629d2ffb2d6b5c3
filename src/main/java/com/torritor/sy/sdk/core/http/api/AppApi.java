/*
 * Retrofit service that fetches an arbitrary URL as a raw body; @Url replaces the base URL for
 * each call.
 */
package com.torritor.sy.sdk.core.http.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface AppApi {

    /**
     * 流式下载，不把整个文件读进内存
     */
    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);
}
