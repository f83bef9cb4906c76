/*
 * Holds a game role's server and role fields and a pay notify url as strings, each starting empty,
 * so getters return "" until they are set. WDPayParam extends it, and GooglePayManager sends
 * serverId and roleId in a purchase's payload.
 */
package com.ts.proxy.framework.bean;

/**
 * The game's role: server, id, name and level (a number as text), and its pay notify url.
 */
public class WDRoleParam {
    /**
     * Goes into the Google purchase payload as "serverid", and verifyAndConsume passes it again to
     * the server's verification.
     */
    private String serverId = "";
    private String serverName = "";
    /**
     * Goes into the Google purchase payload as "roleid".
     */
    private String roleId = "";
    private String roleName = "";
    private String roleLevel = "";
    private String payNotifyUrl = "";

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    @Override
    public String toString() {
        // Forms the inner part of WDPayParam's toString, which appends it after its own fields.
        return "WDRoleParam{" +
                "serverId=" + serverId + ", " +
                "serverName=" + serverName + ", " +
                "roleId=" + roleId + ", " +
                "roleName=" + roleName + ", " +
                "roleLevel=" + roleLevel + ", " +
                "payNotifyUrl=" + payNotifyUrl + "}";
    }
}
