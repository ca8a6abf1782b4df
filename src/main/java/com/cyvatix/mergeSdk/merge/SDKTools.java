/*
 * Static helpers for manifest meta-data and one private SharedPreferences file, including a device
 * ID that persists across launches.
 */
package com.cyvatix.mergeSdk.merge;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class SDKTools {
	private static final String PREFS = "merge_sdk";

	/**
	 * 读取AndroidManifest中application的meta-data，没有时返回null
	 */
	public static String getMetaData(Context context, String key) {
		Bundle bundle = ParamsLoader.getInstance().getBundle(context);
		Object value = bundle == null ? null : bundle.get(key);
		// Meta-data values that are not strings, such as integers, come back through toString().
		return value == null ? null : value.toString();
	}

	public static String getStringValueForKey(Context context, String key) {
		// Returns an empty string rather than null for an unset key, which is the case creatUUID
		// checks for.
		return prefs(context).getString(key, "");
	}

	public static void setSharePreferences(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	/**
	 * 设备ID：第一次生成后保存，之后一直使用同一个
	 */
	public static String creatUUID(Context context) {
		String uuid = getStringValueForKey(context, "uuid");
		// Only the first call generates a random UUID; later calls return the stored one until the
		// app's data is cleared.
		if (uuid.isEmpty()) {
			uuid = UUID.randomUUID().toString();
			setSharePreferences(context, "uuid", uuid);
		}
		return uuid;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
