/*
 * Wires MergeSdkManager into an activity in the order a game needs: load params, set app key and
 * secret, register the listener, then initialise. Each lifecycle override calls the framework
 * first and the SDK second. Every listener callback becomes one string, such as "onResult -40
 * msg", which tests compare whole.
 */
package com.cyvatix.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyvatix.mergeSdk.merge.IListener;
import com.cyvatix.mergeSdk.merge.MergeSdkManager;
import com.cyvatix.mergeSdk.merge.verify.SDKToken;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's activity as it uses the SDK: set up in onCreate, every lifecycle call handed on,
 * and each callback printed (and kept for the tests).
 */
public class ExampleGameActivity extends Activity {
	/**
	 * Tests match these strings exactly, so changing a format in the listener breaks their
	 * expected lists.
	 */
	public final List<String> callbacks = new ArrayList<String>();
	/**
	 * Taken when the activity is constructed, so a test that resets the singleton must do it
	 * before building the activity.
	 */
	private final MergeSdkManager sdk = MergeSdkManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The demo key and secret match the merge server's default appKey and appSecret, which it
		// checks on every request.
		sdk.loadParams(this);
		sdk.setAppParams("demoAppKey", "demoAppSecret");
		sdk.addListener(new IListener() {
			@Override public void onInit() { print("onInit"); }
			// getUserID gives the merge server's user id, so the first login on a fresh server
			// prints onLoginResult 1.
			@Override public void onLoginResult(SDKToken token) { print("onLoginResult " + token.getUserID()); }
			@Override public void onLogout() { print("onLogout"); }
			@Override public void onPayResult(String orderId) { print("onPayResult " + orderId); }
			@Override public void onResult(int code, String msg) { print("onResult " + code + " " + msg); }
			@Override public void onExit() { print("onExit"); }
		});
		sdk.initWithActivity(this, true);
	}

	private void print(String callback) {
		System.out.println("[game] " + callback);
		callbacks.add(callback);
	}

	@Override protected void onStart() { super.onStart(); sdk.onStart(this); }
	@Override protected void onRestart() { super.onRestart(); sdk.onRestart(this); }
	@Override protected void onResume() { super.onResume(); sdk.onResume(this); }
	@Override protected void onPause() { super.onPause(); sdk.onPause(this); }
	@Override protected void onStop() { super.onStop(); sdk.onStop(this); }
	@Override protected void onDestroy() { super.onDestroy(); sdk.onDestroy(this); }
	@Override protected void onNewIntent(Intent intent) { super.onNewIntent(intent); sdk.onNewIntent(intent); }
	@Override protected void onActivityResult(int request, int result, Intent data) { sdk.onActivityResult(request, result, data); }
	/**
	 * Without super, back never finishes the activity by itself; what happens is left to the SDK.
	 */
	@Override public void onBackPressed() { sdk.onBackPressed(); }
}
