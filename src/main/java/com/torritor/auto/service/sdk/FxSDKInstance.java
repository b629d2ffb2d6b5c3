/*
 * Type-level marker with one required string, also without runtime retention.
 */
package com.torritor.auto.service.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * 标记融合 SDK 的入口类，value 为它的名字
 */
@Target(ElementType.TYPE)
public @interface FxSDKInstance {
    String value();
}
