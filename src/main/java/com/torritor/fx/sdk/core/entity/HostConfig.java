package com.torritor.fx.sdk.core.entity;

/**
 * SDK 服务器地址
 */
public class HostConfig {
    private final String host;

    /**
     * @param host 服务器根地址，以 / 结尾
     */
    public HostConfig(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }
}
