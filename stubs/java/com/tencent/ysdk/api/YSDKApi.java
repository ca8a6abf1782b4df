/*
 * Stand-in for Tencent YSDK (sign-in and billing are not rebuilt here): not the vendor's code,
 * only the members this project calls.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Login answers success at once with an open id kept per platform and tokens made per login.
 * A launch intent whose extras carry {@link #EXTRA_OPEN_ID} (and {@link #EXTRA_PLATFORM}) is a
 * wakeup: 3301 when nobody is logged in, 3302 for the same account, 3303 for another one.
 * recharge answers unpaid (payState 1) unless a test called {@link #setPaid}.
 * The static methods are also called on an instance through reflection.
 */
public class YSDKApi {
	public static final String EXTRA_OPEN_ID = "ysdk_open_id";
	public static final String EXTRA_PLATFORM = "ysdk_platform";
	/** The last lifecycle call handed on, for a game's test to check. */
	public static String lifecycle = "";

	private static final Map<Integer, String> openIds = new HashMap<Integer, String>();
	private static UserListener userListener;
	private static UserLoginRet current;
	private static String launchOpenId;
	private static int launchPlatform;
	private static boolean paid = false;

	public static void setUserListener(UserListener listener) { userListener = listener; }

	/**
	 * Drops the listener, unlike YSDK, which keeps it for crash-report callbacks.
	 */
	public static void setBuglyListener(BuglyListener listener) { }

	/**
	 * Succeeds at once, calling OnLoginNotify before returning, unlike YSDK, whose login goes
	 * through QQ or WeChat authorisation and notifies later.
	 */
	public static void login(ePlatform platform) {
		String openId = openIds.get(platform.val());
		if (openId == null) {
			openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			openIds.put(platform.val(), openId);
		}
		logIn(platform.val(), openId);
	}

	private static void logIn(int platform, String openId) {
		UserLoginRet ret = new UserLoginRet();
		ret.msg = "success";
		ret.platform = platform;
		ret.open_id = openId;
		ret.pf = "desktop_m_" + platform;
		ret.pf_key = UUID.randomUUID().toString();
		ret.accessToken = UUID.randomUUID().toString();
		ret.payToken = UUID.randomUUID().toString();
		current = ret;
		if (userListener != null) userListener.OnLoginNotify(ret);
	}

	/** @return the platform of the account logged in, 0 when none */
	public static int getLoginRecord(UserLoginRet ret) { return current == null ? 0 : current.platform; }

	public static void logout() { current = null; }

	public static void handleIntent(Intent intent) {
		String openId = intent == null ? null : intent.getStringExtra(EXTRA_OPEN_ID);
		if (openId == null || userListener == null) return;
		WakeupRet ret = new WakeupRet();
		ret.platform = intent.getIntExtra(EXTRA_PLATFORM, ePlatform.QQ.val());
		if (current == null) {
			ret.flag = 3301;
		} else if (openId.equals(current.open_id)) {
			ret.flag = 3302;
		} else {
			ret.flag = 3303;
			launchOpenId = openId;
			launchPlatform = ret.platform;
		}
		userListener.OnWakeupNotify(ret);
	}

	/**
	 * After a 3303 wakeup: true logs the launching account in, false keeps the local one.
	 * @return false when no wakeup is waiting
	 */
	public static boolean switchUser(boolean useLaunchAccount) {
		if (launchOpenId == null) return false;
		if (useLaunchAccount) logIn(launchPlatform, launchOpenId);
		launchOpenId = null;
		return true;
	}

	/**
	 * Answers at once with no payment screen, unlike YSDK, which opens its billing screen first.
	 */
	public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData, String ysdkExt, PayListener listener) {
		PayRet ret = new PayRet();
		if (current == null) {
			ret.ret = 1;
			ret.flag = 3100;
		} else {
			ret.platform = current.platform;
			ret.payState = paid ? 0 : 1;
		}
		listener.OnPayNotify(ret);
	}

	/** For tests only: whether recharge answers paid. */
	public static void setPaid(boolean isPaid) { paid = isPaid; }

	public static void onCreate(Activity activity) { lifecycle = "onCreate"; }
	public static void onResume(Activity activity) { lifecycle = "onResume"; }
	public static void onPause(Activity activity) { lifecycle = "onPause"; }
	public static void onStop(Activity activity) { lifecycle = "onStop"; }
	public static void onRestart(Activity activity) { lifecycle = "onRestart"; }
	public static void onDestroy(Activity activity) { lifecycle = "onDestroy"; }
	public static void onActivityResult(int requestCode, int resultCode, Intent data) { lifecycle = "onActivityResult"; }
}
