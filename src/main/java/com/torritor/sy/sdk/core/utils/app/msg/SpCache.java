/*
 * Runtime annotation for methods that gives a cache key, a lookup order and a value that counts as
 * absent. The two CacheType constants decide whether the cache or the method is tried first.
 */
package com.torritor.sy.sdk.core.utils.app.msg;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * BaseMessageFactory 代理按此把方法结果缓存在全局 SharedPreferences 的 value 键下
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SpCache {
    String value();

    CacheType type() default CacheType.FIRST_CACHE;

    /**
     * 与之相等的缓存值视为没有缓存
     */
    String emptyDefault() default "";

    enum CacheType {
        /**
         * 先取缓存，没有时才调用方法
         */
        FIRST_CACHE,
        /**
         * 先调用方法，结果为空时才取缓存
         */
        FIRST_INVOKE
    }
}
