/*
 * Checks the SDK's side services after init. Sharing must start a chooser around a send intent,
 * and each centre call must log a showAccountCenter line under the MergeSDK tag. Ad events must
 * reach GDTAction only when the server's init answer carries adExtension. Each activity lifecycle
 * step must reach YSDKApi.
 */
package com.cyvatix.channel.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cyvatix.example.ExampleGameActivity;
import com.cyvatix.mergeSdk.merge.param.ShareParams;
import com.qq.gdt.action.GDTAction;
import com.tencent.ysdk.api.YSDKApi;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class ServicesTest extends SdkTestBase {

	@Test
	public void shareOpensTheChooserWithTitleTextAndLink() throws Exception {
		init();
		ShareParams params = new ShareParams();
		params.setTitle("来玩");
		params.setContent("一起打怪");
		params.setUrl("https://example.com/game");
		sdk.share(params);
		shadowOf(Looper.getMainLooper()).idle();
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("来玩", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// Content and link are expected joined by a newline in EXTRA_TEXT, while the title goes
		// alone into EXTRA_SUBJECT.
		assertEquals("一起打怪\nhttps://example.com/game", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void centresAskTheChannelWhichHasNone() throws Exception {
		init();
		sdk.showUserCenter();
		sdk.showPlatformCenter();
		sdk.showForum();
		shadowOf(Looper.getMainLooper()).idle();
		// Three calls must give three log lines, so each centre falls back to the same
		// account-centre request.
		assertEquals(3, ShadowLog.getLogsForTag("MergeSDK").stream().filter(log -> log.msg.startsWith("showAccountCenter")).count());
	}

	@Test
	public void eventsAndResumeReachTheAdSdkOnlyWithAdExtension() throws Exception {
		ActivityController<ExampleGameActivity> controller = init();
		controller.start().resume();
		sdk.onEvent("start");
		shadowOf(Looper.getMainLooper()).idle();
		// Without gdt keys in the server config, init's answer has no adExtension, so not even
		// START_APP may be recorded.
		assertTrue(GDTAction.actions.isEmpty());

		// The server reads config on every init request, so setting the keys and relaunching with
		// init hands the ad SDK the set id 1110 and key adKey.
		server.config.setProperty("gdt_user_action_set_id", "1110");
		server.config.setProperty("gdt_key", "adKey");
		controller = init();
		assertEquals("1110/adKey", GDTAction.userActionSetId + "/" + GDTAction.secretKey);
		controller.start().resume();
		sdk.onEvent("start");
		sdk.onSdkEvent("register");
		shadowOf(Looper.getMainLooper()).idle();
		// START_APP is expected from the second resume, ahead of the two events in the order they
		// were sent.
		assertEquals(Arrays.asList("START_APP", "start", "register"), GDTAction.actions);
		sdk.submitVerify("stat-1");
		// Checked with no await, so submitVerify must finish its server round trip before it
		// returns.
		assertTrue(server.submitted.contains("stat-1"));
	}

	@Test
	public void lifecycleReachesYsdk() throws Exception {
		ActivityController<ExampleGameActivity> controller = init();
		controller.start().resume();
		// YSDKApi.lifecycle keeps only the last call, so each step is checked before the next one
		// replaces it.
		assertEquals("onResume", YSDKApi.lifecycle);
		controller.pause();
		assertEquals("onPause", YSDKApi.lifecycle);
		controller.stop();
		assertEquals("onStop", YSDKApi.lifecycle);
		controller.restart();
		assertEquals("onRestart", YSDKApi.lifecycle);
		controller.destroy();
		assertEquals("onDestroy", YSDKApi.lifecycle);
		// Called on the manager itself, since the destroyed activity is not asked to forward
		// anything.
		sdk.onActivityResult(1, 0, null);
		assertEquals("onActivityResult", YSDKApi.lifecycle);
	}
}
