/*
 * Kinds of role event the game reports through reportedData; GameActivity sends ENTER_GAME.
 */
package com.torritor.sy.sdk.core.entity;

/**
 * 角色上报类型
 */
public enum Report {
    SELECT_SERVER_PAGE,
    CREATE_ROLE_PAGE,
    CREATE_ROLE,
    UPGRADE_LEVEL,
    ENTER_GAME,
    UPGRADE_POWER,
    TOTAL_RECHARGE
}
