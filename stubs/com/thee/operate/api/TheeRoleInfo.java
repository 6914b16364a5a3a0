/* Stand-in for the channel SDK, a sign-in service that no registry serves. */
package com.thee.operate.api;

public class TheeRoleInfo {
    private String serverId, serverName, roleId, roleName, roleLevel, roleCE, roleStage,
            roleRechargeAmount, roleGuild;

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleCE(String roleCE) {
        this.roleCE = roleCE;
    }

    public void setRoleStage(String roleStage) {
        this.roleStage = roleStage;
    }

    public void setRoleRechargeAmount(String roleRechargeAmount) {
        this.roleRechargeAmount = roleRechargeAmount;
    }

    public void setRoleGuild(String roleGuild) {
        this.roleGuild = roleGuild;
    }

    @Override
    public String toString() {
        return "serverId=" + serverId + " serverName=" + serverName + " roleId=" + roleId
                + " roleName=" + roleName + " roleLevel=" + roleLevel + " roleCE=" + roleCE
                + " roleStage=" + roleStage + " roleRechargeAmount=" + roleRechargeAmount
                + " roleGuild=" + roleGuild;
    }
}
