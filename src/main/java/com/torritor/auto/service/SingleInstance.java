/*
 * Type-level marker with four required strings; lacking @Retention, it cannot be read through
 * reflection at run time.
 */
package com.torritor.auto.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * 标记单例实现：name 是持有单例的类，implSimpleName 是它返回的接口
 */
@Target(ElementType.TYPE)
public @interface SingleInstance {
    String name();

    String implSimpleName();

    String packageName();

    String implPackageName();
}
