/*
 * Contract for device activation and for reporting a role's data at a given report point;
 * getRoleMessage exposes the current role data.
 */
package com.torritor.sy.sdk.core.factory.model;

import android.app.Activity;

import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;

/**
 * 激活与角色上报
 */
public interface DataReport {
    /**
     * 需要时先申请 READ_PHONE_STATE，再激活
     */
    void activeForPermCheck(Activity activity);

    void sdkActive(Activity activity);

    /**
     * Pairs a report point with the role data that is sent for it.
     */
    void reportedData(Report report, RoleMessage roleMessage);

    RoleMessage getRoleMessage();
}
