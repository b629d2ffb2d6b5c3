/*
 * Flags an emulator from static Build fields alone, without reading the Context it is passed.
 */
package com.torritor.sy.sdk.core.utils.emulator;

import android.content.Context;
import android.os.Build;

/**
 * 按 Build 字段判断模拟器
 */
public class EmulatorUtils {

    public static boolean isEmulator(Context context) {
        // Any single match is enough. Only the brand-and-device test needs two fields, both
        // starting with generic, to match together.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }
}
