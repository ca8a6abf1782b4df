/*
 * Gives every channel test a new local merge server and resets the payment, login and ad state
 * that the YSDK, pay SDK and GDTAction classes keep in statics. launch acts as a fresh game
 * process: it clears each singleton, then creates the activity, which loads params and starts the
 * SDK. init and loginQQ step a test through startup and a QQ login. await then runs the main
 * looper until an expected game callback or server record appears.
 */
package com.cyvatix.channel.ysdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.cyvatix.example.ExampleGameActivity;
import com.cyvatix.mergeSdk.merge.MergeSdkManager;
import com.cyvatix.mergeSdk.merge.ParamsLoader;
import com.cyvatix.mergeSdk.merge.channel.PayManager;
import com.cyvatix.mergeSdk.merge.channel.SdkBridge;
import com.cyvatix.mergeSdk.merge.channel.SessionManager;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.server.MergeServer;
import com.cyvatix.mergeSdk.merge.utils.AdTrackManager;
import com.cyvatix.sdk.pay.CyvaTixPaySDK;
import com.qq.gdt.action.GDTAction;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.api.ePlatform;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Each test: a new merge server stand-in, and the SDK as a freshly started game finds it. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	protected MergeServer server;
	protected ExampleGameActivity game;
	protected MergeSdkManager sdk;

	@Before
	public void startServer() throws Exception {
		server = new MergeServer().start();
		// YSDKApi keeps its per-platform open ids across tests, so a QQ login in a later test
		// reuses the same open id; each new server still numbers it user 1.
		YSDKApi.logout();
		YSDKApi.setPaid(false);
		CyvaTixPaySDK.setPaid(false);
		GDTAction.actions.clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The game process starting anew: every singleton forgotten, the activity created. */
	protected ActivityController<ExampleGameActivity> launch() throws Exception {
		// Each listed class must have a static field named instance, or getDeclaredField throws
		// and the test fails; nulling it drops any object left over from an earlier test.
		for (Class<?> c : new Class<?>[] {MergeSdkManager.class, YsdkSDK.class, SdkBridge.class, PayManager.class,
				SessionManager.class, ParamsLoader.class, AdTrackManager.class, CyvaTixPaySDK.class}) {
			Field field = c.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		// create runs onCreate only; start and resume are left to each test, so lifecycle calls
		// arrive only when a test asks.
		ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).create();
		game = controller.get();
		// Read after the reset and creation, so it is taken after the reset, as the activity's own
		// field is.
		sdk = MergeSdkManager.getInstance();
		return controller;
	}

	protected ActivityController<ExampleGameActivity> init() throws Exception {
		ActivityController<ExampleGameActivity> controller = launch();
		awaitCallback("onInit");
		return controller;
	}

	/** Logs in with QQ from the login dialog. */
	protected void loginQQ() throws Exception {
		sdk.login();
		// click asserts a dialog is showing, so login must have opened one whose QQ button has the
		// id ePlatform.QQ.val(), which is 1.
		click(ePlatform.QQ.val());
		// Expects user 1 because a fresh server gives the first open id it sees the id 1 (its
		// index plus one).
		awaitCallback("onLoginResult 1");
	}

	/**
	 * The game order id is game- plus the product id; PayTest looks for it in the server's
	 * submitted data.
	 */
	protected static PayParams payParams(String productId, String extension) {
		PayParams params = new PayParams();
		params.setProductID(productId);
		params.setProductName("元宝");
		params.setPrice(6);
		params.setBuyNum(1);
		params.setRatio(10);
		params.setServerID(1);
		params.setServerName("一区");
		params.setRoleID("r1");
		params.setRoleName("剑客");
		params.setRoleLevel(10);
		params.setOrderID("game-" + productId);
		params.setExtension(extension);
		return params;
	}

	/** The order id of the server's answer to the last order request. */
	protected String lastOrderId() throws Exception {
		// getLastSign is expected to hold the server's JSON answer to the last order; its
		// data.orderID is the millisecond time followed by the order count, for example a time
		// then 1 for the first order.
		return new JSONObject(sdk.getLastSign()).getJSONObject("data").getString("orderID");
	}

	protected void click(int id) {
		// Idling first runs posted work so a dialog shown from a handler exists; if none was ever
		// shown, getLatestDialog gives null and isShowing throws a NullPointerException.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(id).performClick();
	}

	protected void awaitCallback(String callback) throws Exception {
		await(() -> game.callbacks.contains(callback));
	}

	/** Runs the main looper until the condition holds, while AsyncTasks and the server work. */
	protected static void await(Callable<Boolean> condition) throws Exception {
		// Waits up to 500 rounds of 20 ms, about 10 s plus idle time. The server answers on its
		// own thread while idle() runs whatever is posted back to the main looper.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Checked once more after the loop so a timeout fails on the assertion instead of passing
		// silently.
		assertTrue(condition.call());
	}
}
