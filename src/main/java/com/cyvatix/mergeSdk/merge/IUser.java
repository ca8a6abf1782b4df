/*
 * Contract for a channel user plugin: Activity lifecycle forwarding, login and logout, role data,
 * exit and extra account features. SdkBridge creates the implementation reflectively, through a
 * public constructor that takes an Activity. It forwards each call only when a plugin was created.
 */
package com.cyvatix.mergeSdk.merge;

import android.app.Activity;
import android.content.Intent;

import com.cyvatix.mergeSdk.merge.param.UserExtraData;

/**
 * 渠道用户插件，由SdkBridge按配置中的USER_PLUGIN创建
 */
public interface IUser {
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void onCreate(Activity activity);
	void onDestroy(Activity activity);
	void onNewIntent(Intent intent);
	void onPause(Activity activity);
	void onRestart(Activity activity);
	void onResume(Activity activity);
	void onStart(Activity activity);
	void onStop(Activity activity);
	void login();
	void loginCustom(String customData);
	void switchLogin();
	void logout();
	/**
	 * Return false when the channel has no account center; SdkBridge then only logs that the
	 * channel does not support it.
	 */
	boolean showAccountCenter();
	void submitExtraData(UserExtraData data);
	void exit();
	void postGiftCode(String giftCode);
	void realNameRegister();
	void queryAntiAddiction();
}
