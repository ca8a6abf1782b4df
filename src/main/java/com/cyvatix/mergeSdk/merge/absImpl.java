/*
 * Single entry point through which channel code reports init, login, logout, pay and result
 * events. Every method forwards to MergeSdkManager's singleton, which is looked up again on each
 * call.
 */
package com.cyvatix.mergeSdk.merge;

/**
 * 渠道SDK回调到MergeSdkManager的入口
 */
public class absImpl {
	private static absImpl instance;

	public static absImpl getInstance() {
		if (instance == null)
			instance = new absImpl();
		return instance;
	}

	private MergeSdkManager manager() { return MergeSdkManager.getInstance(); }

	public void onInit() { manager().onInitSuccess(); }

	/**
	 * @param json 渠道登录返回的用户信息，交给服务端验证
	 */
	public void onLoginResult(String json) { manager().verifyToken(json); }

	public void onLogout() { manager().onLogoutSuccess(); }

	public void onResult(int code, String msg) { manager().notifyResult(code, msg); }

	public void onPayResult() { manager().onPaySuccess(); }

	/**
	 * 已支付的订单号提交到服务端，在后台线程执行
	 */
	public void onPayNotify(final String orderId) {
		// Each call starts a new thread, so the caller, possibly the UI thread, is not blocked
		// while the order is submitted.
		new Thread(new Runnable() {
			@Override
			public void run() { manager().submitVerify(orderId); }
		}).start();
	}

	public void showToast(String msg) { manager().showToast(msg); }

	public String getChannelInfo() { return manager().getInitResult(); }
}
