/*
 * Stand-in for Tencent YSDK (sign-in and billing are not rebuilt here): not the vendor's code,
 * only the members this project calls.
 */
package com.tencent.ysdk.module;

/** What every YSDK answer carries. */
public class BaseRet {
	public int ret = 0;
	public int flag = 0;
	public String msg = "";
	public int platform = 0;
}
