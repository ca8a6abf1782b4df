package com.cyvatix.channel.ysdk;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * 横屏登录框，按钮排成一行
 */
public class LoginLandscapeDialog extends LoginDialog {
	public LoginLandscapeDialog(Activity activity) {
		super(activity, LinearLayout.HORIZONTAL);
	}
}
