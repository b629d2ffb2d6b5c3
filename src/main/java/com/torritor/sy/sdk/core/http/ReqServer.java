package com.torritor.sy.sdk.core.http;

/**
 * 请求的服务器
 */
public enum ReqServer {
    /**
     * SDK 服务器，地址为启动时的 HostConfig
     */
    SY_SERVER
}
