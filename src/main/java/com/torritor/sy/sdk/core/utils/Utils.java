/*
 * Small static helpers: null defaulting, weak-reference checks, a logging dynamic proxy, MD5
 * delegation, and DES-CBC and Base64 decoding.
 */
package com.torritor.sy.sdk.core.utils;

import android.util.Log;

import com.torritor.auto.service.Auto;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Utils {

    /**
     * Example: notNull(null, "") returns "", and any non-null value is returned as is.
     */
    public static <T> T notNull(T value, T defaultValue) {
        return null == value ? defaultValue : value;
    }

    /**
     * 引用或其对象为 null 时为 true
     */
    public static boolean isEmpty(WeakReference<?> reference) {
        return null == reference || null == reference.get();
    }

    /**
     * 记录每次调用并转给 target 的代理
     */
    public static <T> T logProxy(Class<T> type, T target, String tag) {
        // Each call through the proxy is logged at verbose level as the method name plus its
        // arguments, such as login[abc, 1], or login() when there are none, and is then forwarded.
        return Auto.proxy(type, (proxy, method, args) -> {
            Log.v(tag, method.getName() + (null == args ? "()" : Arrays.toString(args)));
            return Auto.methodInvoke(target, method, args);
        });
    }

    /**
     * 小写十六进制 md5，失败时为空串
     */
    public static String md5(String text) {
        return com.torritor.android.util.lib.web.cache.Utils.md5(text);
    }

    public static class Des {
        /**
         * DES/CBC 解密
         */
        public static byte[] decrypt(byte[] data, byte[] key, IvParameterSpec iv) throws Exception {
            // PKCS5 padding is stripped on decryption, and a wrong key or IV usually shows up as a
            // BadPaddingException.
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // DESKeySpec takes the first 8 bytes of key and throws when fewer are given; a CBC IV
            // for DES must also be 8 bytes.
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)), iv);
            return cipher.doFinal(data);
        }
    }

    public static class Base64 {
        public static byte[] decode(String text) {
            // DEFAULT accepts line breaks in the input and throws IllegalArgumentException on
            // malformed Base64.
            return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
        }
    }
}
