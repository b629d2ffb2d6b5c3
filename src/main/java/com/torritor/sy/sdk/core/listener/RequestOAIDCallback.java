/*
 * The callback type passed to BaseMessageFactory.syncOAID to receive the OAID string.
 */
package com.torritor.sy.sdk.core.listener;

/**
 * OAID 获取结果
 */
public interface RequestOAIDCallback {
    void invoke(String oaid);
}
