/*
 * Requests Android runtime permissions and routes each result back to the callback of the request
 * that started it. reqPerm stores the callback under a fresh request code. The hosting Activity
 * must forward its onRequestPermissionsResult here for that callback to fire.
 */
package com.torritor.sy.sdk.core.utils.perm;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.torritor.sy.sdk.core.listener.SyCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 运行时权限申请
 */
public class PermissionFactory {
    public static final String TAG = "sy-perm";
    /**
     * Codes increment before use, so the first request uses 0x5901.
     */
    private final AtomicInteger requestCode = new AtomicInteger(0x5900);
    private final Map<Integer, SyCallback<Boolean>> callbacks = new ConcurrentHashMap<>();

    /**
     * 已全部授权时立即回调 true；否则发起申请，结果到达 onRequestPermissionsResult 时回调是否全部授权
     */
    public void reqPerm(Activity activity, String[] permissions, SyCallback<Boolean> callback) {
        if (isGranted(activity, permissions)) {
            callback.invoke(true);
            return;
        }
        int code = requestCode.incrementAndGet();
        callbacks.put(code, callback);
        Log.d(TAG, "reqPerm: 申请权限 " + code);
        ActivityCompat.requestPermissions(activity, permissions, code);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Removal makes each callback fire at most once; codes not issued here find nothing and
        // are ignored.
        SyCallback<Boolean> callback = callbacks.remove(requestCode);
        if (null == callback) {
            return;
        }
        boolean granted = true;
        for (int result : grantResults) {
            // A single denied entry turns the result false.
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        callback.invoke(granted);
    }

    private boolean isGranted(Activity activity, String[] permissions) {
        // An empty permission array counts as already granted.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
