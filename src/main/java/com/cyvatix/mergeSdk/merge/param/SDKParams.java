/*
 * Wraps the loaded config Properties by reference. getString returns null for an absent key, which
 * is why newPlugin checks contains first.
 */
package com.cyvatix.mergeSdk.merge.param;

import java.util.Properties;

/**
 * 配置文件中的参数
 */
public class SDKParams {
	private final Properties params;

	public SDKParams(Properties params) { this.params = params; }

	public boolean contains(String key) { return params.containsKey(key); }

	public String getString(String key) { return params.getProperty(key); }
}
