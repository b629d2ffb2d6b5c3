/*
 * Hashes the UTF-8 bytes of a text with the algorithm named by a Type constant and returns
 * lowercase hex, turning a missing algorithm into CalculateException.
 */
package com.torritor.android.util.lib.web.cache;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Safe {

    /**
     * 摘要算法，常量名即算法名
     */
    public enum Type {
        /**
         * The constant name goes straight to MessageDigest.getInstance, so any new constant must
         * spell a JCA algorithm name exactly.
         */
        MD5
    }

    /**
     * @return 小写十六进制摘要
     */
    public static String calculate(String text, Type type) throws CalculateException {
        try {
            byte[] digest = MessageDigest.getInstance(type.name()).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // %02x pads each byte to two digits and prints a negative byte such as -1 as ff,
                // so an MD5 result is always 32 characters.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new CalculateException(e);
        }
    }
}
