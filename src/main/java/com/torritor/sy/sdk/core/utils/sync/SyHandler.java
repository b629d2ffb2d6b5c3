/*
 * Handler subclass with two factories: one starts a dedicated background looper thread, the other
 * lazily builds a single main-thread handler.
 */
package com.torritor.sy.sdk.core.utils.sync;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class SyHandler extends Handler {

    /**
     * volatile lets the double-checked locking in getUi publish a fully built handler to other
     * threads.
     */
    private static volatile SyHandler ui;

    public SyHandler(Looper looper) {
        super(looper);
    }

    /**
     * 新开一个 HandlerThread，在它的 Looper 上处理消息
     */
    public static SyHandler newThread(String name) {
        HandlerThread thread = new HandlerThread(name);
        // The thread must be started before getLooper, which waits until its looper exists; the
        // thread is never quit here.
        thread.start();
        return new SyHandler(thread.getLooper());
    }

    /**
     * 主线程 Handler，只有一个实例
     */
    public static SyHandler getUi() {
        if (null == ui) {
            synchronized (SyHandler.class) {
                if (null == ui) {
                    ui = new SyHandler(Looper.getMainLooper());
                }
            }
        }
        return ui;
    }

    /**
     * 每行一个调用栈帧
     */
    public static String makeStackTraceMessage(StackTraceElement[] stackTrace) {
        StringBuilder builder = new StringBuilder();
        for (StackTraceElement element : stackTrace) {
            builder.append(element).append('\n');
        }
        return builder.toString();
    }
}
