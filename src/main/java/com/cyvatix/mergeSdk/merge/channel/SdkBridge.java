/*
 * Owns the user plugin named by USER_PLUGIN and relays login, logout, role data, lifecycle events
 * and back presses to it; when no plugin exists, each relay does nothing. newPlugin, which
 * PayManager also uses, turns a config key into an instance by loading the named class and calling
 * its Activity constructor. init must run before any relay has an effect. Event tracking does not
 * go through the plugin; it goes to AdTrackManager.
 */
package com.cyvatix.mergeSdk.merge.channel;

import android.app.Activity;
import android.content.Intent;

import com.cyvatix.mergeSdk.merge.IUser;
import com.cyvatix.mergeSdk.merge.MergeSdkManager;
import com.cyvatix.mergeSdk.merge.ParamsLoader;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.SDKParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.mergeSdk.merge.utils.AdTrackManager;

/**
 * 把MergeSdkManager的调用交给配置中USER_PLUGIN指定的渠道用户插件
 */
public class SdkBridge {
	private static SdkBridge instance;
	private IUser user;

	public static SdkBridge getInstance() {
		if (instance == null)
			instance = new SdkBridge();
		return instance;
	}

	/**
	 * 用配置中key对应的类的(Activity)构造方法创建插件，没有配置时返回null
	 */
	static Object newPlugin(Activity activity, String key) {
		SDKParams params = ParamsLoader.getInstance().getSdkParams(activity);
		// An absent key means the channel has no such plugin. Unlike a failed creation below, this
		// is not logged.
		if (!params.contains(key))
			return null;
		try {
			// The class needs a public constructor that takes exactly one Activity. A missing
			// class, a missing constructor or a constructor that throws is logged and gives null.
			return Class.forName(params.getString(key)).getConstructor(Activity.class).newInstance(activity);
		} catch (Exception e) {
			LogUtil.e("create " + key + " failed:" + e);
			return null;
		}
	}

	/**
	 * @return 是否有渠道用户插件
	 */
	public boolean init(Activity activity) {
		// A later init that fails leaves user null, which turns every relay below into a no-op.
		user = (IUser) newPlugin(activity, "USER_PLUGIN");
		return user != null;
	}

	public void login() { if (user != null) user.login(); }
	public void logout() { if (user != null) user.logout(); }
	public void submitExtraData(UserExtraData data) { if (user != null) user.submitExtraData(data); }
	public void onRestart(Activity activity) { if (user != null) user.onRestart(activity); }
	public void onStart(Activity activity) { if (user != null) user.onStart(activity); }
	public void onStop(Activity activity) { if (user != null) user.onStop(activity); }
	public void onPause(Activity activity) { if (user != null) user.onPause(activity); }
	public void onResume(Activity activity) { if (user != null) user.onResume(activity); }
	public void onDestroy(Activity activity) { if (user != null) user.onDestroy(activity); }
	public void onNewIntent(Intent intent) { if (user != null) user.onNewIntent(intent); }

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (user != null) user.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 渠道有退出界面时由它处理，否则交给游戏的onExit
	 */
	public void onBackPressed() {
		if (user != null) {
			user.exit();
		} else {
			// Without a user plugin, back press goes straight to the game's exit callback, with no
			// channel dialog.
			MergeSdkManager.getInstance().onExit();
		}
	}

	/**
	 * All three entry points open the same account center.
	 */
	public void showUserCenter() { showAccountCenter(); }
	public void showPlatformCenter() { showAccountCenter(); }
	public void showForum() { showAccountCenter(); }

	private void showAccountCenter() {
		// A missing plugin and a plugin returning false both end in the same log line, and neither
		// sends a callback to the game.
		if (user == null || !user.showAccountCenter()) {
			LogUtil.e("showAccountCenter: not supported by this channel");
		}
	}

	public void onEvent(String event) { AdTrackManager.getInstance().onEvent(event); }
	/**
	 * Behaves the same as onEvent: AdTrackManager drops the event until it has been initialised.
	 */
	public void onSdkEvent(String event) { AdTrackManager.getInstance().onEvent(event); }
}
