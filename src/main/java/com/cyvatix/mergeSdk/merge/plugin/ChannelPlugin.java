/*
 * Implements a channel's user side on top of CyvaTixPaySDK. Construction initialises the SDK with
 * MergeSdkManager's app key and secret and reports init at once; login, logout and role data then
 * go to the SDK. One static listener turns the SDK's callbacks into absImpl events. PayHandler
 * installs that same listener, so pay results arrive through it too.
 */
package com.cyvatix.mergeSdk.merge.plugin;

import android.app.Activity;

import com.cyvatix.mergeSdk.merge.MergeSdkManager;
import com.cyvatix.mergeSdk.merge.absImpl;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.sdk.pay.CyvaTixPayListener;
import com.cyvatix.sdk.pay.CyvaTixPaySDK;
import com.cyvatix.sdk.pay.inner.base.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自有渠道(sdkChannelID 2)：登录、登出、角色数据和生命周期都交给支付SDK
 */
public class ChannelPlugin {
	/**
	 * 自有渠道和PayHandler共用的支付SDK回调
	 */
	static final CyvaTixPayListener LISTENER = new CyvaTixPayListener() {
		@Override
		public void onResult(int resultCode, String msg) {
			// 与startPaySdk相同的转换：-1初始化、-2登录、-3支付、-4其它
			int[] codes = {-10, -30, -50, -70};
			// Only -1 to -4 are remapped, using the index -resultCode-1. For -3 the index is 2, so
			// the game sees -50. Zero, positive codes and values below -4 pass through unchanged.
			absImpl.getInstance().onResult(resultCode < 0 && resultCode >= -4 ? codes[-resultCode - 1] : resultCode, msg);
		}

		// Left empty because the constructor reports init itself, right after wdInital returns.
		@Override
		public void onInit() { }

		@Override
		public void onLoginResult(LoginResult result) {
			// The keys become form fields of the verify request, because VerifyApi.login flattens
			// this JSON. A failed put only prints the stack trace, and the partial object is still
			// sent.
			JSONObject loginData = new JSONObject();
			try {
				loginData.put("open_id", result.userId);
				loginData.put("userName", result.userName);
				loginData.put("token", result.token);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			absImpl.getInstance().onLoginResult(loginData.toString());
		}

		// The SDK's data string is dropped, because absImpl.onPayResult takes no argument.
		@Override
		public void onPayResult(String data) { absImpl.getInstance().onPayResult(); }

		@Override
		public void onLogout() { absImpl.getInstance().onLogout(); }

		@Override
		public void onEnterGameResult() { LogUtil.d("enter game"); }

		@Override
		public void onIDVerification() { LogUtil.e("onIDVerification......"); }
	};

	private final CyvaTixPaySDK paySdk = CyvaTixPaySDK.getInstance();

	public ChannelPlugin(Activity activity) {
		MergeSdkManager manager = MergeSdkManager.getInstance();
		paySdk.wdInital(activity, manager.getAppKey(), manager.getAppSecret());
		// Reported directly from the constructor, so init is signalled without waiting for any SDK
		// callback.
		absImpl.getInstance().onInit();
	}

	/**
	 * 支付时会换成支付的回调，每次调用前重新设置
	 */
	private CyvaTixPaySDK paySdk() {
		paySdk.wdSetListener(LISTENER);
		return paySdk;
	}

	public void login() { paySdk().wdLogin(); }

	public void logout() { paySdk().wdLogout(); }

	public void submitExtraData(UserExtraData data) {
		paySdk().wdEnterGame(data.getServerID(), data.getServerName(), data.getRoleID(), data.getRoleName(), data.getRoleLevel());
	}

	/**
	 * Lifecycle calls use the field directly and do not reinstall the listener.
	 */
	public void onResume(Activity activity) { paySdk.wdOnResume(activity); }

	public void onPause(Activity activity) { paySdk.wdOnPause(activity); }

	public void onDestroy(Activity activity) { paySdk.wdOnDestroy(activity); }
}
