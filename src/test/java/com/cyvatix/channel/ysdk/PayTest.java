/*
 * Checks payment through MergeSdkManager after a fresh launch and a QQ login. It checks which game
 * callback each pay outcome gives, and that the server records an order only when pay gets true as
 * its second argument. It also checks that pay, role data and logout are refused before login, and
 * how each PayRet handed to YSDK's pay listener maps to a callback.
 */
package com.cyvatix.channel.ysdk;

import static org.junit.Assert.assertEquals;

import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.sdk.pay.CyvaTixPaySDK;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;

import java.util.Arrays;

import org.junit.Test;

public class PayTest extends SdkTestBase {

	@Test
	public void unpaidOrderIsCancelledAndAGameOrderPaysWithoutAServerOrder() throws Exception {
		init();
		loginQQ();
		// YSDKApi.recharge answers payState 1 while unpaid, which is expected to reach the game as
		// code 60, while the server keeps the one order made for it.
		sdk.pay(payParams("1001", null), true);
		awaitCallback("onResult 60 取消支付");
		assertEquals(1, server.orders.size());

		// With recharge paid and false passed, the game's own order id game-1002 must reach the
		// server's data action, and no second server order may appear.
		YSDKApi.setPaid(true);
		sdk.pay(payParams("1002", null), false);
		await(() -> server.submitted.contains("game-1002"));
		assertEquals(1, server.orders.size());
	}

	@Test
	public void payCooperationPaysThroughThePaySdk() throws Exception {
		init();
		loginQQ();
		// payCooperation 1 routes the payment to CyvaTixPaySDK, whose wdPay answers -3 while
		// unpaid; the game is expected to see that as -50.
		String extension = "{\"payCooperation\":1,\"appid\":\"a1\"}";
		sdk.pay(payParams("1003", extension), true);
		awaitCallback("onResult -50 未支付");
		CyvaTixPaySDK.setPaid(true);
		sdk.pay(payParams("1004", extension), true);
		// wdPay hands back the order id it was given, so this proves the pay SDK got the server's
		// order id.
		awaitCallback("onPayResult " + lastOrderId());
	}

	@Test
	public void callsBeforeLoginAreRefused() throws Exception {
		init();
		sdk.pay(payParams("1001", null), true);
		sdk.submitExtraData(new UserExtraData());
		sdk.logout();
		assertEquals(Arrays.asList("onInit", "onResult -40 用户未登录", "onResult -40 用户未登录", "onResult -40 用户未登录"),
				game.callbacks);
		assertEquals(0, server.orders.size() + server.roles.size());
	}

	@Test
	public void payNotifyRules() throws Exception {
		init();
		loginQQ();
		// Drops onInit and onLoginResult so that only the pay notices are compared.
		game.callbacks.clear();
		// Each row is ret, payState, flag, and the expected list gives one callback per row in
		// turn. The last row's flag 3100 is what recharge sends with nobody logged in, and it is
		// expected to log the game out.
		for (int[] retStateFlag : new int[][] {{0, 0, 0}, {0, 1, 0}, {0, 2, 0}, {1, 0, 4001}, {1, 0, 4002}, {1, 0, -1}, {1, 0, 3100}}) {
			PayRet ret = new PayRet();
			ret.ret = retStateFlag[0];
			ret.payState = retStateFlag[1];
			ret.flag = retStateFlag[2];
			YsdkSDK.getInstance().mPayListener.OnPayNotify(ret);
		}
		assertEquals(Arrays.asList("onPayResult ", "onResult 60 取消支付", "onResult -50 支付失败", "onResult 60 用户取消支付",
				"onResult -50 支付参数错误", "onResult -50 支付错误", "onLogout"), game.callbacks);
	}
}
