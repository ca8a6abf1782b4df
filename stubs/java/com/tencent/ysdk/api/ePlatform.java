/*
 * Stand-in for Tencent YSDK (sign-in and billing are not rebuilt here): not the vendor's code,
 * only the members this project calls.
 */
package com.tencent.ysdk.api;

/** Login platforms, with the values YsdkSDK reads: 1 QQ, 2 WeChat, 7 guest. */
public enum ePlatform {
	QQ(1), WX(2), Guest(7);

	private final int value;

	ePlatform(int value) { this.value = value; }

	public int val() { return value; }
}
