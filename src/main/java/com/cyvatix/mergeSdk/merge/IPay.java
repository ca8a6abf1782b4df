/*
 * A channel payment plugin, which PayManager creates reflectively and then calls with the game's
 * pay parameters.
 */
package com.cyvatix.mergeSdk.merge;

import com.cyvatix.mergeSdk.merge.param.PayParams;

/**
 * 渠道支付插件，由PayManager按配置中的PAY_PLUGIN创建
 */
public interface IPay {
	void pay(PayParams params);
}
