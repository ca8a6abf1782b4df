/*
 * Sends a pay request to the CyvaTixPaySDK instance that ChannelPlugin initialised, after checking
 * that the product ID is numeric. The constructor takes an Activity only because newPlugin
 * requires that signature.
 */
package com.cyvatix.mergeSdk.merge.plugin;

import android.app.Activity;

import com.cyvatix.mergeSdk.merge.MergeSdkManager;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.sdk.pay.CyvaTixPaySDK;

/**
 * 自有渠道的支付，使用ChannelPlugin初始化过的支付SDK
 */
public class PayHandler {
	private final CyvaTixPaySDK paySdk = CyvaTixPaySDK.getInstance();

	public PayHandler(Activity activity) {
	}

	public void pay(PayParams params) {
		int productId;
		try {
			productId = Integer.parseInt(params.getProductID());
		} catch (NumberFormatException e) {
			// For a productID of 1001a, the game gets result -50 and wdPay is never called.
			MergeSdkManager.getInstance().notifyResult(-50, "商品ID须为数字:" + params.getProductID());
			return;
		}
		// Installs the shared listener again, because another caller may have replaced it since
		// ChannelPlugin last set it.
		paySdk.wdSetListener(ChannelPlugin.LISTENER);
		// The amount is buyNum*price as a decimal string: buyNum 3 and price 100 give 300.
		paySdk.wdPay("" + params.getBuyNum() * params.getPrice(), params.getServerName(), "" + params.getServerID(),
				params.getRoleName(), params.getRoleID(), "" + params.getRoleLevel(), params.getProductName(),
				productId, params.getOrderID(), params.getExtension());
	}
}
