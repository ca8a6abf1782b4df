/*
 * Stand-in for Tencent YSDK (sign-in and billing are not rebuilt here): not the vendor's code,
 * only the members this project calls.
 */
package com.tencent.ysdk.module.pay;

public interface PayListener {
	void OnPayNotify(PayRet ret);
}
