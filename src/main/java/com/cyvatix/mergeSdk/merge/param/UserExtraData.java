/*
 * Role data the game submits after entering a server. Every field, including level and server ID,
 * is a String, unlike PayParams. VerifyApi.submitExtraData sends all seven fields to the role
 * endpoint, while ChannelPlugin passes only the server and role fields to wdEnterGame. In
 * GameFlowTest, userName is left unset by the game, yet the server must record the logged-in
 * user's name.
 */
package com.cyvatix.mergeSdk.merge.param;

/**
 * 游戏提交的角色数据
 */
public class UserExtraData {
	private String userID;
	private String userName;
	private String roleID;
	private String roleName;
	private String roleLevel;
	private String serverID;
	private String serverName;

	public String getUserID() { return userID; }
	public void setUserID(String userID) { this.userID = userID; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getRoleID() { return roleID; }
	public void setRoleID(String roleID) { this.roleID = roleID; }
	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public String getRoleLevel() { return roleLevel; }
	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
	public String getServerID() { return serverID; }
	public void setServerID(String serverID) { this.serverID = serverID; }
	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }
}
