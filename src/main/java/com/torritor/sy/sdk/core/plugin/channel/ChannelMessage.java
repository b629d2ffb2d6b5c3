/*
 * Reads the channel from the meta-data key SY_CHANNEL through the global SyUtil on every call, and
 * nothing is cached.
 */
package com.torritor.sy.sdk.core.plugin.channel;

import android.text.TextUtils;

import com.torritor.sy.sdk.core.SyGlobalUtils;

/**
 * 应用 meta-data 中指定的渠道，有时优先于 APK 中写入的渠道
 */
public class ChannelMessage {
    public static final String META_DATA_KEY_CHANNEL = "SY_CHANNEL";
    private static final ChannelMessage INSTANCE = new ChannelMessage();

    public static ChannelMessage instance() {
        return INSTANCE;
    }

    /**
     * TextUtils.isEmpty treats null and empty alike, so a missing key and an empty value both give
     * false.
     */
    public static boolean isIntercept() {
        return !TextUtils.isEmpty(instance().channel());
    }

    public String channel() {
        return SyGlobalUtils.syUtil().getMetaData(META_DATA_KEY_CHANNEL);
    }
}
