/*
 * Maps a numeric SDK status to a platform and to the query parameter used for that platform's
 * pages.
 */
package com.torritor.sy.sdk.core.plugin.am;

/**
 * 平台：官服（状态 1）与按状态区分的第三方平台
 */
public enum AppMarketType {
    /**
     * Status codes must stay unique, because select returns the first match.
     */
    OFFICIAL(1, "platform=official"),
    YSDK(2, "platform=ysdk"),
    HUAWEI(3, "platform=huawei"),
    XIAOMI(4, "platform=xiaomi");

    private final int sdkStatus;
    private final String urlParam;

    AppMarketType(int sdkStatus, String urlParam) {
        this.sdkStatus = sdkStatus;
        this.urlParam = urlParam;
    }

    /**
     * 未知状态按官服处理
     */
    public static AppMarketType select(int sdkStatus) {
        // A linear scan over the four values; for example, select(3) returns HUAWEI, while
        // select(0) or select(9) falls back to OFFICIAL.
        for (AppMarketType type : values()) {
            if (type.sdkStatus == sdkStatus) {
                return type;
            }
        }
        return OFFICIAL;
    }

    public String getUrlParam() {
        return urlParam;
    }
}
