/*
 * Checked wrapper for a digest failure; Safe.calculate throws it with the NoSuchAlgorithmException
 * as cause.
 */
package com.torritor.android.util.lib.web.cache;

/**
 * 无法计算摘要
 */
public class CalculateException extends Exception {
    public CalculateException(Throwable cause) {
        super(cause);
    }
}
