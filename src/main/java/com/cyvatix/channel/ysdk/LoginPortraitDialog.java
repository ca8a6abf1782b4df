/*
 * Lays the login buttons out in one vertical column for portrait screens.
 */
package com.cyvatix.channel.ysdk;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Shown in portrait: the buttons in a column.
 */
public class LoginPortraitDialog extends LoginDialog {
	public LoginPortraitDialog(Activity activity) {
		super(activity, LinearLayout.VERTICAL);
	}
}
