/*
 * Shared handlers for report work: one on a dedicated background thread named sy-data-report and
 * one on the UI thread.
 */
package com.torritor.sy.sdk.core.fun.report;

import com.torritor.sy.sdk.core.utils.sync.SyHandler;

public interface DataReportEvent {
    /**
     * 激活重试所在的后台线程
     */
    SyHandler HANDLER = SyHandler.newThread("sy-data-report");
    /**
     * 上报失败后在主线程重试
     */
    SyHandler MAIN_HANDLER = SyHandler.getUi();
}
