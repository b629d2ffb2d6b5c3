/*
 * Declares the Serializable class a screen hands back as its result.
 */
package com.torritor.sy.sdk.core.base;

import java.io.Serializable;

/**
 * 界面返回结果的类型
 */
public interface ActivityResult<T extends Serializable> {
    Class<T> getResultClass();
}
