/*
 * Reports conversion events through GDTAction once init has run. Before that, onEvent and onResume
 * are dropped silently.
 */
package com.cyvatix.mergeSdk.merge.utils;

import android.app.Activity;

import com.qq.gdt.action.GDTAction;

/**
 * 广告转化上报，服务端初始化配置中有adExtension时才启用
 */
public class AdTrackManager {
	private static AdTrackManager instance;
	private boolean enabled = false;

	public static AdTrackManager getInstance() {
		if (instance == null)
			instance = new AdTrackManager();
		return instance;
	}

	public void init(Activity activity, String actionSetId, String key) {
		GDTAction.init(activity, actionSetId, key);
		enabled = true;
	}

	/**
	 * Each resume is reported as the START_APP event.
	 */
	public void onResume() { onEvent("START_APP"); }

	public void onEvent(String event) {
		if (enabled) GDTAction.logAction(event);
	}
}
