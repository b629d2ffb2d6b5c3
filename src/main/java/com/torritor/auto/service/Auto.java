/*
 * Reflection helpers: load a class by name and call a static factory on it, build interface
 * proxies (a do-nothing default or one with a given handler), and invoke a Method with its checked
 * exceptions turned into RuntimeException. SyWeb builds on proxy, and SyBridge and SyGlobalUtils
 * on methodInvoke.
 */
package com.torritor.auto.service;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 反射与动态代理工具
 */
public final class Auto {

    private Auto() {
    }

    /**
     * 按类名加载类，调用它的静态无参方法，并把结果转成 type
     */
    public static <T> T instanceThrow(Class<T> type, String className, String method)
            throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // getMethod finds only public methods, and invoke with a null target needs the method to
        // be static with no parameters; a result of the wrong type fails in type.cast with
        // ClassCastException.
        Method getInstance = Class.forName(className).getMethod(method);
        return type.cast(getInstance.invoke(null));
    }

    /**
     * 空实现：每个方法都返回返回类型的默认值（null、false、0）
     */
    public static <T> T proxy(Class<T> type) {
        // For example an int method returns 0, a boolean one false, and a void or object-returning
        // one null.
        return proxy(type, (proxy, method, args) -> defaultValue(method.getReturnType()));
    }

    public static <T> T proxy(Class<T> type, InvocationHandler handler) {
        // The proxy is made with the interface's own class loader, and Proxy.newProxyInstance
        // rejects a type that is a class rather than an interface.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }

    /**
     * 调用方法；目标方法自己抛出的异常解包后以 RuntimeException 抛出
     */
    public static Object methodInvoke(Object target, Method method, Object[] args) {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            // A RuntimeException thrown by the target is rethrown unchanged so callers see its
            // real type; a checked one is wrapped with the original as cause.
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object defaultValue(Class<?> type) {
        // A new one-element primitive array holds the zero value, so element 0 gives the type's
        // default boxed; void is excluded because no void array exists.
        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
    }
}
