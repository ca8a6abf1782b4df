/*
 * Walks one player through init, QQ login, role submission, a paid order, logout and a second
 * login, checking both the server side and the game side at each step.
 */
package com.cyvatix.channel.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;

/** The README's example: a player's session in the example game, from start to logout. */
public class GameFlowTest extends SdkTestBase {

	@Test
	public void playerSession() throws Exception {
		init();
		assertTrue(sdk.getInitResult().contains("\"sdkChannelID\":15"));
		loginQQ();

		UserExtraData role = new UserExtraData();
		role.setRoleID("r1");
		role.setRoleName("剑客");
		role.setRoleLevel("10");
		role.setServerID("1");
		role.setServerName("一区");
		sdk.submitExtraData(role);
		// The role never sets userName, yet the server must record u1, so submission fills in the
		// logged-in user's name.
		assertEquals("u1", server.roles.get(0).get("userName"));
		assertEquals("剑客", server.roles.get(0).get("roleName"));

		YSDKApi.setPaid(true);
		sdk.pay(payParams("1001", null), true);
		String orderId = lastOrderId();
		awaitCallback("onPayResult " + orderId);
		// The game callback alone is not enough; the server must also list the order as paid.
		await(() -> server.paidOrders.contains(orderId));

		sdk.logout();
		awaitCallback("onLogout");
		// Logout must clear the token, and a fresh login must still work afterwards.
		assertEquals(null, sdk.getSdkToken());
		game.callbacks.clear();
		loginQQ();
	}
}
