/*
 * Payment request from the game, passed through PayManager to the channel pay plugin. In
 * PayHandler, the amount sent to the pay SDK is buyNum times price: buyNum 2 and price 600 send
 * 1200. productID must be a decimal integer string there, or the pay ends with result -50 before
 * reaching the SDK.
 */
package com.cyvatix.mergeSdk.merge.param;

/**
 * 游戏传入的支付参数
 */
public class PayParams {
	private String productID;
	private String productName;
	/**
	 * price and buyNum are ints whose product becomes the amount, so both must be set; either one
	 * left at 0 gives an amount of 0.
	 */
	private int price;
	private int buyNum;
	private int ratio;
	/**
	 * serverID and roleLevel are ints here but Strings in UserExtraData; PayHandler turns them
	 * into text by concatenation, for example serverID 3 becomes 3.
	 */
	private int serverID;
	private String serverName;
	private String roleID;
	private String roleName;
	private int roleLevel;
	private String payNotifyUrl;
	/**
	 * Forwarded to the pay SDK as the order number, together with extension, and reported back to
	 * the game as the paid order ID.
	 */
	private String orderID;
	private String extension;

	public String getProductID() { return productID; }
	public void setProductID(String productID) { this.productID = productID; }
	public String getProductName() { return productName; }
	public void setProductName(String productName) { this.productName = productName; }
	public int getPrice() { return price; }
	public void setPrice(int price) { this.price = price; }
	public int getBuyNum() { return buyNum; }
	public void setBuyNum(int buyNum) { this.buyNum = buyNum; }
	public int getRatio() { return ratio; }
	public void setRatio(int ratio) { this.ratio = ratio; }
	public int getServerID() { return serverID; }
	public void setServerID(int serverID) { this.serverID = serverID; }
	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public String getRoleID() { return roleID; }
	public void setRoleID(String roleID) { this.roleID = roleID; }
	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public int getRoleLevel() { return roleLevel; }
	public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
	public String getPayNotifyUrl() { return payNotifyUrl; }
	public void setPayNotifyUrl(String payNotifyUrl) { this.payNotifyUrl = payNotifyUrl; }
	public String getOrderID() { return orderID; }
	public void setOrderID(String orderID) { this.orderID = orderID; }
	public String getExtension() { return extension; }
	public void setExtension(String extension) { this.extension = extension; }

	/**
	 * Includes every field, including payNotifyUrl and extension, so the whole request can be
	 * logged in one line.
	 */
	@Override
	public String toString() {
		return "PayParams{productID=" + productID + ", productName=" + productName + ", price=" + price + ", buyNum=" + buyNum
				+ ", ratio=" + ratio + ", serverID=" + serverID + ", serverName=" + serverName + ", roleID=" + roleID + ", roleName=" + roleName
				+ ", roleLevel=" + roleLevel + ", payNotifyUrl=" + payNotifyUrl + ", orderID=" + orderID + ", extension=" + extension + "}";
	}
}
