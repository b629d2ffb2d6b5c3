/*
 * A generic one-argument callback, which SyUtil.outerNetIp uses to pass back the IP.
 */
package com.torritor.sy.sdk.core.listener;

/**
 * 单值回调
 */
public interface SyCallback<T> {
    void invoke(T value);
}
