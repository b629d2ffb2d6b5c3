/*
 * Stand-in for com.github.lzyzsd:jsbridge's BridgeHandler (no registry serves it): a native handler
 * that the page calls; it answers through the function.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
