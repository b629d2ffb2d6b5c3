/*
 * Mutable role record the game fills through chained setters and passes to reportedData. Every
 * field is an object type and starts as null, so a number never set reads as null, not 0.
 * SyEvent's role parameters use server id, role id and name, level, VIP level, battle power and
 * total recharge; guild, money, server name, server time, turn level and the token are not read
 * there.
 */
package com.torritor.sy.sdk.core.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 游戏上报的角色信息，由游戏填写
 */
public class RoleMessage {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Integer rather than int so a level that was never reported stays null and differs from level
     * 0.
     */
    private Integer level;
    private String guild;
    /**
     * BigDecimal keeps money amounts exact, with no rounding as a double would have.
     */
    private BigDecimal money;
    private Long battlePower;
    /**
     * Sent as its BigDecimal text, so for example 6.00 stays "6.00" rather than "6".
     */
    private BigDecimal totalRecharge;
    private Integer vipLevel;
    /**
     * GameActivity passes the current time here.
     */
    private Date serverCreatedTime;
    private Integer turnLevel;
    private String accessToken;

    public String getServerId() {
        return serverId;
    }

    /**
     * Each setter returns this, so a whole RoleMessage can be built in one expression, as
     * GameActivity does.
     */
    public RoleMessage setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public RoleMessage setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public RoleMessage setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public RoleMessage setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public Integer getLevel() {
        return level;
    }

    /**
     * Accepts null, which clears a level set earlier.
     */
    public RoleMessage setLevel(Integer level) {
        this.level = level;
        return this;
    }

    public String getGuild() {
        return guild;
    }

    public RoleMessage setGuild(String guild) {
        this.guild = guild;
        return this;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public RoleMessage setMoney(BigDecimal money) {
        this.money = money;
        return this;
    }

    public Long getBattlePower() {
        return battlePower;
    }

    public RoleMessage setBattlePower(Long battlePower) {
        this.battlePower = battlePower;
        return this;
    }

    public BigDecimal getTotalRecharge() {
        return totalRecharge;
    }

    public RoleMessage setTotalRecharge(BigDecimal totalRecharge) {
        this.totalRecharge = totalRecharge;
        return this;
    }

    public Integer getVipLevel() {
        return vipLevel;
    }

    public RoleMessage setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }

    public Date getServerCreatedTime() {
        return serverCreatedTime;
    }

    public RoleMessage setServerCreatedTime(Date serverCreatedTime) {
        this.serverCreatedTime = serverCreatedTime;
        return this;
    }

    public Integer getTurnLevel() {
        return turnLevel;
    }

    public RoleMessage setTurnLevel(Integer turnLevel) {
        this.turnLevel = turnLevel;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public RoleMessage setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }
}
