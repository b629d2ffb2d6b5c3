/*
 * Retained at runtime so reflection can read it from methods; each annotated method names exactly
 * one SyLifeType event.
 */
package com.torritor.sy.sdk.core.utils.lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记在生命周期 value 时执行的方法，由 SyGlobalUtils.instance().registerLifecycle 收集
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SyLifecycle {
    SyLifeType value();
}
