package com.cyvatix.channel.ysdk;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * 竖屏登录框，按钮排成一列
 */
public class LoginPortraitDialog extends LoginDialog {
	public LoginPortraitDialog(Activity activity) {
		super(activity, LinearLayout.VERTICAL);
	}
}
