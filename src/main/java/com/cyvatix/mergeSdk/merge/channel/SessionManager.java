/*
 * Keeps the server's session token in memory so VerifyApi can attach it to each request. null
 * means there is no session, and clear() returns to that state.
 */
package com.cyvatix.mergeSdk.merge.channel;

/**
 * 登录后服务端下发的会话token，之后的请求都带上它
 */
public class SessionManager {
	private static SessionManager instance;
	private String session;

	public static SessionManager getInstance() {
		if (instance == null)
			instance = new SessionManager();
		return instance;
	}

	public String getSession() { return session; }

	public void setSession(String session) { this.session = session; }

	public void clear() { session = null; }
}
