/*
 * Decides whether the device is an emulator from two system properties read by reflection. It
 * reports the raw values to the callback before it returns the verdict, and getSingleInstance
 * hands out one shared instance.
 */
package com.torritor.sy.sdk.core.utils.emulator;

import android.content.Context;
import android.util.Log;

import com.torritor.sy.sdk.core.listener.SyCallback;

import java.lang.reflect.Method;

/**
 * 按 qemu 相关系统属性判断模拟器
 */
public class EmulatorCheckUtil {
    public static final String TAG = "sy-emulator";
    private static final EmulatorCheckUtil INSTANCE = new EmulatorCheckUtil();

    public static EmulatorCheckUtil getSingleInstance() {
        return INSTANCE;
    }

    /**
     * 读取系统属性，回调读到的属性说明
     *
     * @return true=模拟器
     */
    public boolean readSysProperty(Context context, SyCallback<String> callback) throws Exception {
        // SystemProperties is not public API, so it is reached by reflection. Any lookup or invoke
        // failure propagates as the declared Exception.
        Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
        String qemu = (String) get.invoke(null, "ro.kernel.qemu", "");
        String hardware = (String) get.invoke(null, "ro.hardware", "");
        String message = "ro.kernel.qemu=" + qemu + " ro.hardware=" + hardware;
        Log.d(TAG, "readSysProperty: " + message);
        // The callback runs before the verdict is computed, so it sees the raw values even when
        // the result is false.
        callback.invoke(message);
        return "1".equals(qemu) || hardware.contains("goldfish") || hardware.contains("ranchu");
    }
}
