/*
 * A third-party login request, filled by chained setters and written by Gson under the annotated
 * keys. sdkId and time are primitives, so they are always sent, as 0 when unset, while strings
 * that are never set are left out under Gson's defaults.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 第三方平台登录请求
 */
public class SyThirdLoginReq {
    @SerializedName("unique_id")
    private String uniqueId;
    @SerializedName("sdk_id")
    private int sdkId;
    /**
     * time is a long with no unit fixed here; the caller passes the value as is.
     */
    @SerializedName("time")
    private long time;
    @SerializedName("appkey")
    private String appKey;
    /**
     * The sign is supplied ready-made, and nothing in this class computes or checks it.
     */
    @SerializedName("sign")
    private String sign;
    @SerializedName("channel")
    private String channel;
    @SerializedName("third_app_id")
    private String thirdAppId;
    /**
     * extra_data goes out as a single string value, not as a nested object.
     */
    @SerializedName("extra_data")
    private String extraData;

    public SyThirdLoginReq setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
        return this;
    }

    public SyThirdLoginReq setSdkId(int sdkId) {
        this.sdkId = sdkId;
        return this;
    }

    public SyThirdLoginReq setTime(long time) {
        this.time = time;
        return this;
    }

    public SyThirdLoginReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public SyThirdLoginReq setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public SyThirdLoginReq setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public SyThirdLoginReq setThirdAppId(String thirdAppId) {
        this.thirdAppId = thirdAppId;
        return this;
    }

    public SyThirdLoginReq setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }
}
