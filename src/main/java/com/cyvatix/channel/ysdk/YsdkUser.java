/*
 * Account-side adapter that forwards login, logout, exit, extra data and activity lifecycle calls
 * to the shared YsdkSDK singleton. Building it runs YsdkSDK.init with the given activity, so it
 * has to exist before YsdkPay can pay, because pay reads the activity that init stores.
 */
package com.cyvatix.channel.ysdk;

import android.app.Activity;
import android.content.Intent;

import com.cyvatix.mergeSdk.merge.IUser;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;

public class YsdkUser implements IUser {

	YsdkSDK sdk = YsdkSDK.getInstance();

	/**
	 * Each new instance calls init again; an activity that differs from the stored one makes init
	 * finish the old activity.
	 */
	public YsdkUser(Activity activity) {

		sdk.init(activity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		sdk.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Activity activity) {
		sdk.onCreate(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		sdk.onDestroy(activity);
	}

	@Override
	public void onNewIntent(Intent intent) {
		sdk.onNewIntent(intent);
	}

	@Override
	public void onPause(Activity activity) {
		sdk.onPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		sdk.onRestart(activity);
	}

	@Override
	public void onResume(Activity activity) {
		sdk.onResume(activity);
	}

	@Override
	public void onStart(Activity activity) {
		sdk.onStart(activity);
	}

	@Override
	public void onStop(Activity activity) {
		sdk.onStop(activity);
	}

	@Override
	public void login() {
		sdk.login();
	}

	@Override
	public void loginCustom(String customData) {

	}

	@Override
	public void switchLogin() {

	}

	@Override
	public void logout() {
		sdk.logout();
	}

	@Override
	public boolean showAccountCenter() {
		// Always returns false, since no account center is opened here.
		return false;
	}

	@Override
	public void submitExtraData(UserExtraData data) {
		// YsdkSDK.submitExtendData returns at once when no login has succeeded.
		sdk.submitExtendData(data);
	}

	@Override
	public void exit() {
		sdk.exit();
	}

	@Override
	public void postGiftCode(String giftCode) {

	}

	@Override
	public void realNameRegister() {

	}

	@Override
	public void queryAntiAddiction() {

	}

}
