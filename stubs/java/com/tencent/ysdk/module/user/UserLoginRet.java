/*
 * Stand-in for Tencent YSDK (sign-in and billing are not rebuilt here): not the vendor's code,
 * only the members this project calls.
 */
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.module.BaseRet;

public class UserLoginRet extends BaseRet {
	public String open_id = "";
	public String pf = "";
	public String pf_key = "";
	public String accessToken = "";
	public String payToken = "";

	/** 1 for a guest, 0 for a QQ or WeChat account */
	public int getUserType() { return platform == 7 ? 1 : 0; }
	public int getLoginType() { return platform; }
	public String getAccessToken() { return accessToken; }
	public String getPayToken() { return payToken; }
}
