/*
 * Stand-in for the maker's pay SDK (billing is not rebuilt here): only the members that
 * MergeSdkManager, ChannelPlugin and PayHandler call.
 */
package com.cyvatix.sdk.pay.inner.base;

public class LoginResult {
	public final String userId;
	public final String userName;
	public final String token;

	public LoginResult(String userId, String userName, String token) {
		this.userId = userId;
		this.userName = userName;
		this.token = token;
	}
}
