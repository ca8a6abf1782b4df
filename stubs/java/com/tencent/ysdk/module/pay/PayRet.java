/*
 * Stand-in for Tencent YSDK (sign-in and billing are not rebuilt here): not the vendor's code,
 * only the members this project calls.
 */
package com.tencent.ysdk.module.pay;

import com.tencent.ysdk.module.BaseRet;

/** payState: 0 paid, 1 cancelled, 2 failed, -1 unknown. */
public class PayRet extends BaseRet {
	public int payState = -1;
}
