/*
 * Holds the pay plugin named by PAY_PLUGIN and sends pay requests to it. init must run first.
 * Until then, or when the plugin could not be created, pay only logs an error and the game gets no
 * callback.
 */
package com.cyvatix.mergeSdk.merge.channel;

import android.app.Activity;

import com.cyvatix.mergeSdk.merge.IPay;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.PayParams;

/**
 * 把支付交给配置中PAY_PLUGIN指定的渠道支付插件
 */
public class PayManager {
	private static PayManager instance;
	private IPay payPlugin;

	public static PayManager getInstance() {
		if (instance == null)
			instance = new PayManager();
		return instance;
	}

	/**
	 * @return 是否有渠道支付插件
	 */
	public boolean init(Activity activity) {
		// Calling init again replaces any earlier plugin with the result of a fresh creation.
		payPlugin = (IPay) SdkBridge.newPlugin(activity, "PAY_PLUGIN");
		return payPlugin != null;
	}

	public void pay(PayParams params) {
		if (payPlugin != null) {
			payPlugin.pay(params);
		} else {
			LogUtil.e("pay: no pay plugin");
		}
	}
}
