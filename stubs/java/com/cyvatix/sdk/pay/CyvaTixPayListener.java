/*
 * Stand-in for the maker's pay SDK (billing is not rebuilt here): only the members that
 * MergeSdkManager, ChannelPlugin and PayHandler call.
 */
package com.cyvatix.sdk.pay;

import com.cyvatix.sdk.pay.inner.base.LoginResult;

public interface CyvaTixPayListener {
	/** -1 init, -2 login, -3 pay failed or unpaid, -4 other errors */
	void onResult(int resultCode, String msg);
	void onInit();
	void onLoginResult(LoginResult result);
	void onPayResult(String data);
	void onLogout();
	void onEnterGameResult();
	void onIDVerification();
}
