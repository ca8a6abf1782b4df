/*
 * Stand-in for the ad conversion SDK (ad services are not rebuilt here): it records and logs
 * what it is told, for AdTrackManager's only calls.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {
	public static String userActionSetId;
	public static String secretKey;
	public static final List<String> actions = new ArrayList<String>();

	public static void init(Context context, String actionSetId, String key) {
		userActionSetId = actionSetId;
		secretKey = key;
		Log.i("GDTAction", "init " + actionSetId);
	}

	/**
	 * Only records and logs the action; the real SDK reports it.
	 */
	public static void logAction(String action) {
		actions.add(action);
		Log.i("GDTAction", "logAction " + action);
	}
}
