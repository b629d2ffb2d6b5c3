package com.torritor.sy.sdk.core.utils.lifecycle;

public enum SyLifeType {
    /**
     * 游戏 Activity 创建时，方法参数为该 Activity
     */
    initActivity
}
