package com.torritor.fx.sdk.wx;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 构建时确定的服务器地址
 */
public final class BuildConfig {
    /**
     * 正式服务器，由发布构建填写
     */
    public static final String HOST_CONFIG = "https://sdk.wxfx.invalid/";
    /**
     * 调试时可选的服务器：别名 -> 地址
     */
    public static final Map<String, String> DEBUG_HOST_CONFIG_MAP;

    static {
        Map<String, String> map = new HashMap<>();
        map.put("release", HOST_CONFIG);
        DEBUG_HOST_CONFIG_MAP = Collections.unmodifiableMap(map);
    }

    private BuildConfig() {
    }
}
