/*
 * Stand-in for com.github.lzyzsd:jsbridge's CallBackFunction (no registry serves it): one answer.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
