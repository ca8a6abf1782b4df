/*
 * Builds a dialog in code with no title and one button for each login platform, laid out along the
 * orientation that the subclass passes in. Each button's id is its platform's val(), and a click
 * hands that platform to YSDKApi.login.
 */
package com.cyvatix.channel.ysdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.api.ePlatform;

/**
 * The login dialog: QQ, WeChat and guest buttons, each with its platform value as id, each
 * calling YSDKApi.login. Built in code, with no layout resource.
 */
class LoginDialog extends Dialog {

	LoginDialog(Activity activity, int orientation) {
		super(activity);
		// This call must come before setContentView, because Android rejects window feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(orientation);
		addButton(layout, "QQ登录", ePlatform.QQ);
		addButton(layout, "微信登录", ePlatform.WX);
		addButton(layout, "游客登录", ePlatform.Guest);
		setContentView(layout);
	}

	private void addButton(LinearLayout layout, String text, final ePlatform platform) {
		Button button = new Button(getContext());
		button.setText(text);
		// Using the platform value as the id lets callers find a button by platform, as LoginTest
		// does with click(ePlatform.Guest.val()).
		button.setId(platform.val());
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { YSDKApi.login(platform); }
		});
		layout.addView(button);
	}
}
