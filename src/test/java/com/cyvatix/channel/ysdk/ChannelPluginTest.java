/*
 * Runs the channel end to end with sdkChannelID 2 and no user or pay plugin: init, login, an
 * unpaid purchase, a paid purchase and logout.
 */
package com.cyvatix.channel.ysdk;

import com.cyvatix.mergeSdk.merge.param.SDKParams;
import com.cyvatix.sdk.pay.CyvaTixPaySDK;

import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.Test;

/** The maker's own channel: no YSDK plugins in the config, sdkChannelID 2 from the server. */
public class ChannelPluginTest extends SdkTestBase {

	@Test
	public void makersChannelLogsInPaysAndLogsOut() throws Exception {
		server.config.setProperty("sdkChannelID", "2");
		synchronized (server) { // holds the init answer back while the config loses its plugins
			launch();
			// Reaches the same Properties that SDKParams wraps, so removing the keys here makes
			// newPlugin find no plugin.
			Field field = SDKParams.class.getDeclaredField("params");
			field.setAccessible(true);
			Properties config = (Properties) field.get(sdk.getSdkParams());
			config.remove("USER_PLUGIN");
			config.remove("PAY_PLUGIN");
		}
		awaitCallback("onInit");
		sdk.login();
		awaitCallback("onLoginResult 1");

		sdk.pay(payParams("1001", null), true);
		// While the pay SDK reports unpaid, the order must end with result -50 and the text 未支付.
		awaitCallback("onResult -50 未支付");
		// Only after the SDK is marked paid does a pay reach onPayResult, carrying the newest
		// order ID.
		CyvaTixPaySDK.setPaid(true);
		sdk.pay(payParams("1002", null), true);
		awaitCallback("onPayResult " + lastOrderId());

		sdk.logout();
		awaitCallback("onLogout");
	}
}
