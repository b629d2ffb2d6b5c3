/*
 * Only three methods are marked for caching: localUUID and appName under their keys, and channelId
 * under CHANNEL_ID_CACHE_KEY with the FIRST_INVOKE type and DEFAULT_EMPTY as its empty default.
 * All other methods carry no cache annotation.
 */
package com.torritor.sy.sdk.core.utils.app.msg;

import android.app.Activity;
import android.app.Application;
import android.graphics.Point;

import com.torritor.sy.sdk.core.listener.RequestOAIDCallback;

import java.util.Map;

/**
 * 设备、应用与渠道信息；由 BaseMessageFactoryImpl.make 生成的代理按 @SpCache 缓存
 */
public interface BaseMessageFactory {
    void init(Application application);

    String appKey();

    String appSecret();

    String oaid();

    /**
     * Delivers the OAID through the callback instead of returning it.
     */
    void syncOAID(RequestOAIDCallback callback);

    String imei();

    String deviceId();

    @SpCache(BaseMessageFactoryImpl.LOCAL_UUID)
    String localUUID();

    String androidId();

    String wlanMac();

    String deviceName();

    /**
     * FIRST_INVOKE together with emptyDefault ties channelId's cached value to its first call,
     * with DEFAULT_EMPTY supplied for an empty result.
     */
    @SpCache(value = BaseMessageFactoryImpl.CHANNEL_ID_CACHE_KEY, type = SpCache.CacheType.FIRST_INVOKE, emptyDefault = BaseMessageFactoryImpl.DEFAULT_EMPTY)
    String channelId();

    @SpCache(BaseMessageFactoryImpl.APP_NAME)
    String appName();

    int getSdkStatus();

    String getAppVersionName();

    int getAppVersionCode();

    boolean isPad();

    Point ResolutionRatio(Activity activity);

    String oaIdForUUID();

    String getDeviceName();

    String getExtraData();

    Map<String, String> getExtraDataMap();

    String getSdkVersion();
}
