/*
 * Covers the login paths: a failed init and its retry dialog, the delayed login dialog, stored
 * account login and its fallback, how login notification flags reach the game, wake-up intents and
 * the back-press exit dialog.
 */
package com.cyvatix.channel.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.cyvatix.example.ExampleGameActivity;
import com.cyvatix.mergeSdk.merge.SDKTools;
import com.tencent.tmgp.sgmjl111.wxapi.WXEntryActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.api.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends SdkTestBase {

	@Test
	public void wrongSecretFailsInitAndTheRetryDialogInitsAgain() throws Exception {
		// With a mismatched secret, init must fail with -10 and the message 签名错误.
		server.config.setProperty("appSecret", "anotherSecret");
		launch();
		awaitCallback("onResult -10 签名错误");
		// Logging in before init has succeeded must show an alert with the init error instead of
		// logging in.
		sdk.login();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("未初始化成功:签名错误", shadowOf(dialog).getMessage().toString());
		server.config.setProperty("appSecret", "demoAppSecret");
		// With the secret restored, the dialog's positive button must run init again, and this
		// time it succeeds.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitCallback("onInit");
	}

	@Test
	@Config(qualifiers = "land")
	public void delayedInitShowsTheLoginDialogAfter800ms() throws Exception {
		init();
		sdk.delayedInit();
		// The dialog must be absent at 799 ms and present at 800 ms, and under the land qualifier
		// it must be the landscape variant.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(799));
		assertEquals(null, ShadowDialog.getLatestDialog());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginLandscapeDialog);
		// Buttons are found by id, which LoginDialog sets to the platform's val().
		click(ePlatform.Guest.val());
		awaitCallback("onLoginResult 1");
	}

	@Test
	public void accountLoginUsesTheStoredAccountUntilTheServerRejectsIt() throws Exception {
		init();
		loginQQ();
		// With account checking on, the next init must let login succeed from the stored account,
		// with no dialog shown.
		server.config.setProperty("isCheckAccountPwd", "1");
		init();
		sdk.login();
		// no dialog click: only the account login can answer
		awaitCallback("onLoginResult 1");
		// the order is taken and handed to the channel's pay plugin
		sdk.pay(payParams("1005", null), true);
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one order must reach the server.
		assertEquals(1, server.orders.size());

		// Overwrites the stored password so the server rejects it; login must then fall back to
		// the platform dialog.
		SDKTools.setSharePreferences(game, "pwd", "wrong");
		init();
		sdk.login();
		await(() -> ShadowDialog.getLatestDialog().isShowing());
		click(ePlatform.QQ.val());
		awaitCallback("onLoginResult 1");
	}

	@Test
	public void loginFlagsReachTheGame() throws Exception {
		init();
		sdk.login();
		shadowOf(Looper.getMainLooper()).idle();
		// Clears the callbacks from the login call, so only the effects of the notifications are
		// compared.
		game.callbacks.clear();
		// Each pair is a flag and a ret value fed straight to the user listener. These five
		// notifications must produce exactly these six callbacks, in this order.
		for (int[] flagAndRet : new int[][] {{1001, 0}, {1002, 0}, {3100, 0}, {0, 1}, {2000, 0}}) {
			UserLoginRet ret = new UserLoginRet();
			ret.flag = flagAndRet[0];
			ret.ret = flagAndRet[1];
			ret.msg = "expired";
			YsdkSDK.getInstance().mUserListener.OnLoginNotify(ret);
		}
		assertEquals(Arrays.asList("onResult 40 用户取消授权，请重试", "onResult -30 expired", "onLogout", "onLogout", "onLogout",
				"onResult -30 手机未安装微信，请安装后重试"), game.callbacks);
	}

	@Test
	public void wakeupLogsOutOrLetsThePlayerSwitchAccount() throws Exception {
		ActivityController<ExampleGameActivity> controller = init();
		Intent launchedBy = new Intent().putExtra(YSDKApi.EXTRA_OPEN_ID, "LAUNCHER");
		// An intent carrying an open ID while nobody is logged in must lead to onLogout.
		controller.newIntent(launchedBy);
		awaitCallback("onLogout");

		loginQQ();
		// Once a user is logged in, the same intent must raise the 异账号提示 alert instead, and its
		// neutral button must end in onLoginResult 2.
		Robolectric.buildActivity(WXEntryActivity.class, launchedBy).create();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("异账号提示", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		awaitCallback("onLoginResult 2");
	}

	@Test
	public void backPressShowsTheExitDialog() throws Exception {
		// A back press with the channel active must show the dialog titled 退出确认.
		init().get().onBackPressed();
		assertEquals("退出确认", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
