/*
 * Lazily reads merge_config.properties from the app's assets into one process-wide SDKParams, and
 * also reads the application's manifest meta-data. getSdkParams loads the file on first use, so
 * callers need not call load themselves; calling load again rereads the file and replaces the
 * earlier params.
 */
package com.cyvatix.mergeSdk.merge;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.SDKParams;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取assets中的配置文件merge_config.properties
 */
public class ParamsLoader {
	private static final String CONFIG_FILE = "merge_config.properties";
	private static ParamsLoader instance;
	private SDKParams sdkParams;

	public static ParamsLoader getInstance() {
		if (instance == null)
			instance = new ParamsLoader();
		return instance;
	}

	public void load(Context c) {
		Properties properties = new Properties();
		try {
			InputStream in = c.getAssets().open(CONFIG_FILE);
			properties.load(in);
			in.close();
		} catch (Exception e) {
			LogUtil.e("load " + CONFIG_FILE + " failed:" + e);
		}
		// A missing or unreadable file is only logged, and the SDKParams is still built, possibly
		// empty. In that case contains() is false for every key, so newPlugin creates no plugins.
		sdkParams = new SDKParams(properties);
	}

	public SDKParams getSdkParams(Context c) {
		if (sdkParams == null)
			load(c);
		return sdkParams;
	}

	/**
	 * application的meta-data
	 */
	public Bundle getBundle(Context c) {
		try {
			return c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Returns null when the package is not found; SDKTools.getMetaData treats that as
			// having no meta-data.
			return null;
		}
	}
}
