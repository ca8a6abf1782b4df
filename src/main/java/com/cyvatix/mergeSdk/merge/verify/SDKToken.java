/*
 * Parses the server's reply to a login request into a success flag, user IDs, user name, session
 * and extension. These fields keep their defaults unless the state code is 1 and a data object is
 * present.
 */
package com.cyvatix.mergeSdk.merge.verify;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端验证登录后返回的用户信息
 */
public class SDKToken {
	private boolean suc = false;
	private String userID = "0";
	private String sdkUserID = "0";
	private String sdkUsername = "";
	private String session = "";
	private String extension = "";
	private String errorMsg = "网络错误";

	/**
	 * @param result 服务端返回的json，请求失败时为null
	 */
	public SDKToken(String result) {
		// A null reply, meaning the request failed, keeps the defaults: not successful, both IDs
		// "0", and the error text 网络错误.
		if (result == null)
			return;
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONObject stateJson = jsonObj.optJSONObject("state");
			// The state message is kept even on success; if msg is missing, optString makes it an
			// empty string.
			errorMsg = stateJson.optString("msg");
			JSONObject data = jsonObj.optJSONObject("data");
			// A code of 1 without a data object still counts as failure.
			if (stateJson.optInt("code", 0) == 1 && data != null) {
				suc = true;
				userID = data.optString("userID");
				sdkUserID = data.optString("sdkUserID");
				sdkUsername = data.optString("username");
				session = data.optString("session");
				extension = data.optString("extension");
			}
		} catch (JSONException e) {
			// Text that is not JSON is reported together with its raw content.
			errorMsg = "无法解析:" + result;
		}
	}

	public boolean isSuc() { return suc; }
	public String getUserID() { return userID; }
	public String getSdkUserID() { return sdkUserID; }
	public String getSdkUsername() { return sdkUsername; }
	public String getSession() { return session; }
	public String getExtension() { return extension; }
	public String getErrorMsg() { return errorMsg; }
}
