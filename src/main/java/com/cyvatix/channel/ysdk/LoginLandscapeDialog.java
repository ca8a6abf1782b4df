/*
 * Lays the login buttons out in one horizontal row, which LoginTest expects under a landscape
 * configuration.
 */
package com.cyvatix.channel.ysdk;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Shown in landscape: the buttons in a row.
 */
public class LoginLandscapeDialog extends LoginDialog {
	public LoginLandscapeDialog(Activity activity) {
		super(activity, LinearLayout.HORIZONTAL);
	}
}
