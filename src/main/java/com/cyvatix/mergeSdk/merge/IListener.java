/*
 * Callbacks from the SDK to the game: init, login token, logout, paid order ID, numbered results
 * and exit.
 */
package com.cyvatix.mergeSdk.merge;

import com.cyvatix.mergeSdk.merge.verify.SDKToken;

/**
 * 游戏层的回调
 */
public interface IListener {
	void onInit();
	void onLoginResult(SDKToken token);
	void onLogout();
	void onPayResult(String orderId);
	void onResult(int code, String msg);
	void onExit();
}
