/*
 * Keeps a table from request code to callback: registerCallback hands out or accepts a code, and
 * onActivityResult delivers the matching result once and then drops the entry.
 */
package com.torritor.sy.sdk.core.utils.activity;

import android.app.Fragment;
import android.content.Intent;
import android.util.SparseArray;

/**
 * 无界面 Fragment：代替 Activity 接收 startActivityForResult 的结果，按请求码交给回调
 */
public class SyActivityForResultFragment extends Fragment {
    private final SparseArray<OnSyActivityResultListener> callbacks = new SparseArray<>();
    /**
     * Codes count up from this start value for each fragment instance, for example 0x5a00 and then
     * 0x5a01.
     */
    private int nextRequestCode = 0x5a00;

    /**
     * @return 新的请求码
     */
    public int registerCallback(OnSyActivityResultListener callback) {
        int requestCode = nextRequestCode++;
        registerCallback(requestCode, callback);
        return requestCode;
    }

    public void registerCallback(int requestCode, OnSyActivityResultListener callback) {
        // Registering a code that is already taken replaces the earlier callback.
        callbacks.put(requestCode, callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OnSyActivityResultListener callback = callbacks.get(requestCode);
        // Results for codes that were never registered are ignored.
        if (null != callback) {
            // The entry is removed before the call, so a callback that registers a new handler
            // under the same code does not have it erased.
            callbacks.remove(requestCode);
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }
}
