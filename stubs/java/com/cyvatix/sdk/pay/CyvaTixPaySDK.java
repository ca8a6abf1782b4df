/*
 * Stand-in for the maker's pay SDK (billing is not rebuilt here): only the members that
 * MergeSdkManager, ChannelPlugin and PayHandler call.
 */
package com.cyvatix.sdk.pay;

import android.app.Activity;

import com.cyvatix.sdk.pay.inner.base.LoginResult;

import java.util.UUID;

/**
 * Login answers a user made once on first login and kept after it. wdPay answers unpaid
 * (onResult -3) unless a test called {@link #setPaid}.
 */
public class CyvaTixPaySDK {
	private static CyvaTixPaySDK instance;
	private static boolean paid = false;
	private CyvaTixPayListener listener;
	private LoginResult user;

	public static CyvaTixPaySDK getInstance() {
		if (instance == null)
			instance = new CyvaTixPaySDK();
		return instance;
	}

	public void wdInital(Activity activity, String appId, String loginKey) { }

	public void wdSetListener(CyvaTixPayListener listener) { this.listener = listener; }

	public void wdLogin() {
		if (user == null) {
			String id = UUID.randomUUID().toString().substring(0, 8);
			user = new LoginResult("wd" + id, "player_" + id, UUID.randomUUID().toString());
		}
		listener.onLoginResult(user);
	}

	public void wdLogout() { listener.onLogout(); }

	public void wdEnterGame(String serverId, String serverName, String roleId, String roleName, String roleLevel) {
		listener.onEnterGameResult();
	}

	public void wdPay(String amount, String serverName, String serverId, String roleName, String roleId, String roleLevel,
			String productName, int productId, String cpOrderId, String extension) {
		if (paid) {
			listener.onPayResult(cpOrderId);
		} else {
			listener.onResult(-3, "未支付");
		}
	}

	/** For tests only: whether wdPay answers paid. */
	public static void setPaid(boolean isPaid) { paid = isPaid; }

	public void wdOnResume(Activity activity) { }
	public void wdOnPause(Activity activity) { }
	public void wdOnDestroy(Activity activity) { }
}
