/*
 * A plain holder of the role's fields, with one getter and setter each; every field is null until
 * set. BJMAccountManager keeps one instance and replaces a null one with a fresh bean, so its
 * getter never yields null.
 */
package org.zaltador.sdk.korea.app.entity;

/**
 * The game role the player logged in with, and where the role can be queried.
 */
public class RoleInfoBean {

    private String comSid;
    private String queryUserUrl;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;

    public String getComSid() {
        return comSid;
    }

    public void setComSid(String comSid) {
        this.comSid = comSid;
    }

    public String getQueryUserUrl() {
        return queryUserUrl;
    }

    public void setQueryUserUrl(String queryUserUrl) {
        this.queryUserUrl = queryUserUrl;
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
}
