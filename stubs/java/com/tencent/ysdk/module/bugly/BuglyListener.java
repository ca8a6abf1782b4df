/*
 * Stand-in for Tencent YSDK (sign-in and billing are not rebuilt here): not the vendor's code,
 * only the members this project calls.
 */
package com.tencent.ysdk.module.bugly;

/** Crash report hooks; the stand-in reports no crashes. */
public interface BuglyListener {
}
