/*
 * Declares an activity that adds nothing and inherits all its behavior from YSDKWXEntryActivity.
 */
package com.tencent.tmgp.sgmjl111.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

public class WXEntryActivity extends YSDKWXEntryActivity {
}
