/*
 * The base IOException for SDK errors, carrying only a message.
 */
package com.torritor.sy.sdk.core.exception;

import java.io.IOException;

public class SyIoException extends IOException {
    public SyIoException(String message) {
        super(message);
    }
}
