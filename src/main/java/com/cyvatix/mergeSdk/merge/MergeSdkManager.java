/*
 * Coordinates a game's use of a channel SDK layer: it loads local params, fetches a remote init
 * config in the background, sets up channel plugins, then drives login, token checks, ordering,
 * payment, sharing and activity lifecycle forwarding, reporting each outcome to a registered
 * listener. One lazily created instance holds all session state (init and login flags, user IDs,
 * token, channel IDs, pay keys, order ID), which these steps read and overwrite. The expected
 * order is loadParams, then setAppParams, then initWithActivity. initialized becomes true only
 * when onInitSuccess is called, and until then most public calls show the init error dialog.
 * Channel and UI work is posted to the main looper, while verification calls run in AsyncTasks or
 * on the caller's thread.
 */
package com.cyvatix.mergeSdk.merge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cyvatix.mergeSdk.merge.channel.PayManager;
import com.cyvatix.mergeSdk.merge.channel.SdkBridge;
import com.cyvatix.mergeSdk.merge.channel.SessionManager;
import com.cyvatix.mergeSdk.merge.channel.ShareManager;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.OrderParams;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.SDKParams;
import com.cyvatix.mergeSdk.merge.param.ShareParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.mergeSdk.merge.plugin.ChannelPlugin;
import com.cyvatix.mergeSdk.merge.plugin.PayHandler;
import com.cyvatix.mergeSdk.merge.utils.AdTrackManager;
import com.cyvatix.mergeSdk.merge.verify.SDKToken;
import com.cyvatix.mergeSdk.merge.verify.VerifyApi;
import com.cyvatix.sdk.pay.CyvaTixPayListener;
import com.cyvatix.sdk.pay.CyvaTixPaySDK;
import com.cyvatix.sdk.pay.inner.base.LoginResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MergeSdkManager {
	private String sdkUserId = "0"; // 渠道返回的用户ID
	private String userId = "0"; // sdk服务器返回的用户ID
	private SDKToken sdkToken = null; // 渠道登录的用户Token
	private String initResultJson; // 远程返回的初始化json
	private String lastSign = null; // 上一次请求订单返回的结果
	private String appKey;// 游戏的appKey
	private String appSecret;// 游戏的appSecret
	private SDKParams sdkParams; // 配置参数
	private Bundle sdkExtras; // sdk相关数据
	private ChannelPlugin channelPlugin; // 渠道sdk插件
	private PayHandler payHandler;
	private Activity gameActivity; // 游戏主activity
	private String channelId; // 渠道ID
	private String orderId = ""; // 订单ID
	private String appId = ""; // 分配给该游戏的AppId
	private String cpLoginKey = ""; // 分配给该游戏的登录Key
	private String cpPayKey = ""; // 分配给该游戏的支付Key
	/**
	 * Set from the remote config's sdkChannelID, then replaced by the parsed channelId once
	 * initChannelSdk runs; the value 2 gates every channelPlugin path.
	 */
	private int sdkChannelId = 0; // 远程返回的渠道ID
	private int initRetryCount = 0;
	private boolean initialized = false; // 初始化标志
	private boolean loggedIn = false; // 登录验证标志
	/**
	 * Set by initChannelSdk and cleared on logout; while it is false and a payHandler exists,
	 * payments go to payHandler instead of PayManager.
	 */
	private boolean initDone = false; // 渠道SDK部分完成状态
	/**
	 * Read from the remote config and forced back to "0" by initChannelSdk and onLogoutSuccess, so
	 * the stored-account login path only applies between init and the first channel login.
	 */
	private String checkAccountPwd = "0"; //是否验证账号信息 1验证：0不需验证
	private boolean showLog = false;//是否显示日志
	/**
	 * Replaced by the remote state msg in checkInitState and by the message of any notifyResult
	 * with code -10; the init error dialog shows it.
	 */
	String initErrorMsg = "初始化错误"; //初始化错误信息
	//渠道SDK的Activity生命周期接口
	public void onRestart(Activity activity) { SdkBridge.getInstance().onRestart(activity); }
	public void onStart(Activity activity) { SdkBridge.getInstance().onStart(activity); }
	public void onStop(Activity activity) { SdkBridge.getInstance().onStop(activity); }
	//处理消息的Handler
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private List<IListener> listeners = new ArrayList<IListener>();
	private MergeSdkManager() { }
	private static MergeSdkManager instance;

	/**
	 * 显示一个初始化错误的对话框，
	 * 只能用于在非异步现场调用
	 */
	private void showInitErrorDialog() {
		// gameActivity must already be set by initWithActivity; Retry reruns only the remote
		// config fetch, and initialized still waits for onInitSuccess.
		LogUtil.e("context:"+gameActivity);
		AlertDialog.Builder dialog = new AlertDialog.Builder(gameActivity);
		dialog.setTitle("错误");
		dialog.setMessage("未初始化成功:"+ initErrorMsg);
		dialog.setCancelable(true);
		dialog.setPositiveButton("重试", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				initSdk(gameActivity); //重新初始化sdk
			}
		});
		dialog.setNeutralButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				gameActivity.finish(); //退出游戏
				System.exit(0);
			}
		});
		dialog.show();
	}

	/**
	 * 使用渠道SDK登录
	 */
	private void initChannelSdk() {
		checkAccountPwd="0";
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Runs later on the main looper, so initDone and sdkChannelId change only after
				// the bridge login call; parseInt needs channelId already set to a number by
				// setAppParams, e.g. the default "2" gives 2.
				SdkBridge.getInstance().login();
				initDone = true;
				sdkChannelId = Integer.parseInt(channelId);
			}
		});
	}

	/**
	 * Lazily creates the one shared instance that holds all session state.
	 */
	public static MergeSdkManager getInstance() {
		if (instance == null)
			instance = new MergeSdkManager();

		return instance;
	}

	/**
	 * 执行支付流程
	 * @param payParams 支付参数
	 */
	private void doPay(PayParams payParams) {
		int paySdkCooperation = 0; //支付扩展参数，是否支付使用不同的SDK
		// Reloads appId and both keys from the login token first, so values in a JSON pay
		// extension override them, and login values are kept when the extension is not JSON; pay
		// only gets here when loggedIn, so sdkToken is set.
		saveLoginExtras(sdkToken); //解析登录返回的参数
		try {
			String extension = payParams.getExtension();
			// Only text that is non-empty, not the literal null and contains a brace is parsed;
			// anything else leaves the extension unchanged.
			if (!TextUtils.isEmpty(extension) && (!"null".equalsIgnoreCase(extension)) && extension.contains("{")) {
				JSONObject jsonObj = new JSONObject(extension);
				// A payCooperation above 0 in the incoming extension selects the pay SDK; the
				// outgoing extension then replaces that field with channelId and adds userName,
				// falling back to the SDK user ID when no username exists.
				paySdkCooperation = jsonObj.optInt("payCooperation", 0);
				appId = jsonObj.optString("appid");
				cpLoginKey = jsonObj.optString("cpLoginKey");
				cpPayKey = jsonObj.optString("cpPayKey");
				if(TextUtils.isEmpty(sdkToken.getSdkUsername())){
					jsonObj.put("userName",sdkToken.getSdkUserID());
				}else{
					jsonObj.put("userName",sdkToken.getSdkUsername());
				}
				jsonObj.put("payCooperation",channelId);
				payParams.setExtension(jsonObj.toString());
			}
			if (paySdkCooperation > 0) {
				startPaySdk(payParams, appId, cpLoginKey, cpPayKey);//使用支付SDK支付
			} else {
				//使用当前渠道的SDK支付
				if("1".equals(checkAccountPwd)){
					// With account checking on, the extension is rebuilt from scratch holding only
					// userName and payCooperation, dropping any server or caller fields; the pay
					// SDK is chosen if any of appId or the two keys is non-empty.
					JSONObject jsonObj = new JSONObject();
					if(TextUtils.isEmpty(sdkToken.getSdkUsername())){
						jsonObj.put("userName",sdkToken.getSdkUserID());
					}else{
						jsonObj.put("userName",sdkToken.getSdkUsername());
					}
					jsonObj.put("payCooperation",channelId);
					payParams.setExtension(jsonObj.toString());
					if(!TextUtils.isEmpty(appId)||!TextUtils.isEmpty(cpLoginKey)||!TextUtils.isEmpty(cpPayKey)) {
						//使用支付SDK支付
						startPaySdk(payParams, appId, cpLoginKey, cpPayKey);
					}else {
						//使用渠道SDK支付
						payOnMainThread(payParams);
					}
				}else {
					//使用渠道SDK支付
					payOnMainThread(payParams);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 使用支付SDK
	 * @param payParams 订单参数
	 * @param appid	游戏被分配的appid
	 * @param loginkey	用于登录安全校验
	 * @param paykey	用于支付安全校验
	 */
	private void startPaySdk(PayParams payParams,String appid,String loginkey,String paykey) {
		LogUtil.d("PayParams:"+payParams);
		// Amount is unit price times count with no scaling, unlike the totals in buildOrderParams,
		// which are multiplied by 100.
		String amount="" + payParams.getBuyNum() * payParams.getPrice();
		String serverName = payParams.getServerName();
		String serverId = "" + payParams.getServerID();
		String roleName = payParams.getRoleName();
		String roleId = payParams.getRoleID();
		String roleLevel = "" + payParams.getRoleLevel();
		String productName = payParams.getProductName();
		int productId;
		try {
			// The pay SDK takes a numeric product ID; a non-numeric one is reported as -50 and no
			// payment starts.
			productId = Integer.parseInt(payParams.getProductID());
		} catch (NumberFormatException e) {
			notifyResult(-50, "商品ID须为数字:" + payParams.getProductID());
			return;
		}
		String cpOrderId = payParams.getOrderID();
		String extension = payParams.getExtension();
		CyvaTixPaySDK payParty = CyvaTixPaySDK.getInstance(); //初始化第三方SDK的工具类,获得唯一实例
		// The SDK is set up again and given a fresh listener on every payment, before wdPay starts
		// it.
		payParty.wdInital(gameActivity, appid,loginkey );//初始化支付SDK
		payParty.wdSetListener(new CyvaTixPayListener() { //实现SDK中的各种回调方法处理游戏的后继工作
			@Override
			public void onResult(int resultCode, String msg) {
				// Maps pay SDK codes to this layer's codes: -4 to -70, -3 to -50, -2 to -30, -1 to
				// -10, others unchanged; mapping to -10 also makes notifyResult clear initialized.
				switch (resultCode) {
					case -4:
						instance.notifyResult(-70, msg);
						break;
					case -3:
						instance.notifyResult(-50, msg);
						break;
					case -2:
						instance.notifyResult(-30, msg);
						break;
					case -1:
						instance.notifyResult(-10, msg);
						break;
					default:
						instance.notifyResult(resultCode, msg);
						break;
				}
			}

			@Override
			public void onInit() {

			}

			@Override
			public void onLoginResult(LoginResult result) {

			}

			@Override
			public void onPayResult(String data) {
				// The success data is not read; listeners get the orderId stored by the last
				// server order, or an empty string if none was made.
				instance.onPaySuccess();
			}

			@Override
			public void onLogout() {

			}

			@Override
			public void onEnterGameResult() { }

			@Override
			public void onIDVerification() {//用于实名认证

				LogUtil.e("onIDVerification......");

			}
		});
		payParty.wdPay(amount, serverName, serverId, roleName, roleId, roleLevel, productName, productId, cpOrderId, extension);//启动支付SDK。
	}

	/**
	 * 处理登录返回的token
	 * @param token 登录返回的token
	 */
	private void handleLoginResult(SDKToken token) {
		// On success the IDs, the token and loggedIn are set before listeners run, so a listener
		// can already call pay or submitExtraData.
		if(token.isSuc()){
			sdkUserId = token.getSdkUserID();
			userId = token.getUserID();
			sdkToken = token;
			loggedIn = true;
			for (IListener listener : this.listeners) {
				listener.onLoginResult(token);
			}
			saveLoginExtras(sdkToken);//如果有，保存登录参数
			showToast("登录成功!");
		}else {
			if("1".equals(checkAccountPwd)) {//如果要求验证账号
				showToast("登录失败:" + token.getErrorMsg());//提示登录失败
				// Clearing the stored user makes the login call below skip the account path and
				// fall through to initChannelSdk, which also turns account checking off.
				SDKTools.setSharePreferences(gameActivity, "user", "");//忘记被拒绝的账号
				login();//重新调起登录，改用渠道登录
			}else{
				LogUtil.e("验证失败:" + token.getErrorMsg());
				notifyResult(-60,"msg:" + token.getErrorMsg());
				showToast("登录失败!");
			}
		}
	}

	private void payOnMainThread(final PayParams params) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// PayManager handles payment unless channel login has not completed and
				// initPlugins created a payHandler; for example, after logout initDone is false,
				// so an existing payHandler takes over.
				if (initDone || payHandler == null) {
					PayManager.getInstance().pay(params);
				} else {
					payHandler.pay(params);
				}
			}
		});
	}

	/**
	 * 保存登录参数中的账号、密码及支付参数
	 * @param token	登录返回的Token
	 */
	private void saveLoginExtras(SDKToken token) {
		// Missing keys reset appId and both keys to empty; user and pwd are written to shared
		// preferences only when present, so an old stored password survives a token without one.
		String extension = token.getExtension();
		if(extension.contains("{")){
			try {
				JSONObject jsonObj = new JSONObject(extension);
				String user = jsonObj.optString("user", "");
				String pwd = jsonObj.optString("pwd", "");
				appId = jsonObj.optString("appid", "");
				cpLoginKey = jsonObj.optString("cpLoginKey", "");
				cpPayKey = jsonObj.optString("cpPayKey", "");
				if (!TextUtils.isEmpty(user)) SDKTools.setSharePreferences(gameActivity, "user", user);
				if (!TextUtils.isEmpty(pwd)) SDKTools.setSharePreferences(gameActivity, "pwd", pwd);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 创建订单参数
	 * @param params 支付参数
	 * @return 创建好的订单参数
	 */
	private OrderParams buildOrderParams(PayParams params) {
		OrderParams orderParams = new OrderParams();
		orderParams.setIsClientPay("1");
		// userId must be numeric; it starts as "0" and is replaced by the verified token's user
		// ID.
		orderParams.setUid(Integer.parseInt(userId));
		orderParams.setNums(params.getBuyNum());
		// Amounts go to the server multiplied by 100: price 6 with buyNum 2 gives money 600 and
		// total 1200.
		orderParams.setMoney(params.getPrice()*100);
		orderParams.setTotal(params.getPrice() * params.getBuyNum() * 100);
		orderParams.setGameOrder(params.getOrderID());
		orderParams.setProductID(params.getProductID());
		orderParams.setProductName(params.getProductName());
		orderParams.setRoleID(params.getRoleID());
		orderParams.setRoleName(params.getRoleName());
		orderParams.setRoleLevel(params.getRoleLevel());
		orderParams.setServerID(params.getServerID());
		orderParams.setServerName(params.getServerName());
		orderParams.setNotifyUrl(params.getPayNotifyUrl());
		orderParams.setExtension(params.getExtension());

		return orderParams;
	}

	/**
	 * 检查初始化状态
	 * @param result 远程返回的信息
	 * @return 是否成功
	 */
	private boolean checkInitState(String result) {
		boolean success = false;

		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONObject stateJson = jsonObj.optJSONObject("state");
				// Any nonzero code counts as success, while an empty result or unparsable JSON
				// counts as failure; when the reply parses, its msg is kept in initErrorMsg either
				// way.
				int state = stateJson.optInt("code", 0);
				initErrorMsg = stateJson.optString("msg");
				success = (state != 0);
			} catch (JSONException e) {
				e.printStackTrace();
				// 无法解析的返回视为失败
				success = false;
			}
		}

		return success;
	}

	/**
	 * 解析sdk初始化参数
	 * @param result 返回的json
	 * @return 渠道ID
	 */
	private int parseInitConfig(String result) {
		// Removing every backslash and the quotes around braces turns embedded JSON strings into
		// nested objects, e.g. {"data":"{\"a\":1}"} becomes {"data":{"a":1}}.
		result = result.replaceAll("\\\\", "");
		result = result.replaceAll("\"\\{","\\{");
		result = result.replaceAll("\\}\"","\\}");
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONObject stateJson=jsonObj.optJSONObject("state");
			int state=stateJson.optInt("code", 0);
			// Only code 1 reads the data block; with any other code the current sdkChannelId is
			// returned unchanged.
			if(state==1){
				JSONObject data = jsonObj.optJSONObject("data");
				sdkChannelId = data.optInt("sdkChannelID", 0);
				checkAccountPwd = data.optString("isCheckAccountPwd","0");
				// Ad tracking is set up only when the config carries adExtension; missing keys are
				// passed as empty strings.
				JSONObject adEx = data.optJSONObject("adExtension");
				if(adEx != null){
					String actionSetId = adEx.optString("gdt_user_action_set_id", "");
					String gdt_key = adEx.optString("gdt_key", "");
					AdTrackManager.getInstance().init(gameActivity,actionSetId,gdt_key);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return sdkChannelId;
	}

	/**
	 * 初始化插件
	 *
	 * @param activity
	 */
	private void initPlugins(Activity activity) {
		boolean useSdkController = false;
		try {
			// sdk控制器初始化
			useSdkController = SdkBridge.getInstance().init(activity);
			// A local ChannelPlugin is created only when the bridge declines (init returns false),
			// the remote channel is 2 and the local channelId is not "2"; the same rule gates
			// payHandler below with PayManager.
			if (!useSdkController && sdkChannelId == 2 && !"2".equals(channelId)) {
				LogUtil.i("initPlg......");
				channelPlugin = new ChannelPlugin(activity);
			}
			
			//其它初始化
			useSdkController = PayManager.getInstance().init(activity);
			if (!useSdkController && sdkChannelId == 2 && !"2".equals(channelId)) {
				payHandler = new PayHandler(activity);
			}
		} catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * 下发退出结果
	 */
	public void onExit() {
		for (IListener listener : listeners) {
			listener.onExit();
		}
	}

	/**
	 * 下发初始化结果
	 *
	 */
	public void onInitSuccess() {
		// The toast shows only on the first success, but listeners get onInit on every call.
		if (!initialized) {
			showToast("初始化成功");
		}
		initialized = true;
		
		for (IListener listener : listeners) {
			listener.onInit();
			LogUtil.e("init success!!!");
		}
	}

	/**
	 * 下发登出结果
	 */
	public void onLogoutSuccess() {
		showToast("登出成功");

		for (IListener listener : listeners) {
			listener.onLogout();
		}

		// Session state is cleared after listeners run, so during onLogout they can still read the
		// old token; initDone false lets a payHandler take payments again.
		sdkToken = null;
		SessionManager.getInstance().clear();
		loggedIn = false;
		initDone = false;
		checkAccountPwd="0";
	}

	/**
	 * 下发支付结果
	 */
	public void onPaySuccess() {
		showToast("充值成功");

		for (IListener listener : listeners) {
			listener.onPayResult(orderId);
		}
	}

	/**
	 * 向游戏层下发通知
	 */
	public void notifyResult(int stateCode, String stateMsg) {
		showToast(stateMsg);
		// Code -10 marks initialization as failed, so every gated call shows the error dialog with
		// this message until onInitSuccess runs again.
		if (stateCode == -10) {
			initialized = false;
			this.initErrorMsg = stateMsg;
			LogUtil.e("init faile!!!"+initErrorMsg);
		}
		for (IListener listener : listeners) {
			listener.onResult(stateCode, stateMsg);
		}
	}

	/**
	 * 请求服务端下单
	 */
	@SuppressLint("StaticFieldLeak")
	public String requestOrderSign(OrderParams orderParams) {
		// Returns null when not initialized; otherwise it calls VerifyApi synchronously on the
		// calling thread and keeps the raw reply for getLastSign.
		String result = null;
		if (!initialized) {
			showInitErrorDialog();
		} else {
			// Overwrites any uid in the given params with the current userId.
			orderParams.setUid(Integer.parseInt(userId));
			lastSign = VerifyApi.requestOrder(orderParams);
			result = lastSign;
		}

		return result;
	}


	/**
	 * 在游戏的activity中的回调
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) { SdkBridge.getInstance().onActivityResult(requestCode, resultCode, data); }

	/**
	 * 返回键处理
	 */
	public void onBackPressed() { SdkBridge.getInstance().onBackPressed(); }

	/**
	 * 加载配置文件中的参数
	 * @param c
	 */
	public void loadParams(Context c) {
		// setAppParams reads MERGE_CHANNEL from sdkParams, so this must run before it.
		ParamsLoader.getInstance().load(c);
		sdkParams = ParamsLoader.getInstance().getSdkParams(c);
		sdkExtras = ParamsLoader.getInstance().getBundle(c);
	}
	
	/**
	 * 请求远程初始化配置
	 *
	 * @param activity
	 */
	@SuppressLint("StaticFieldLeak")
	public void initSdk(final Activity activity) {
		// The request runs off the main thread and onPostExecute handles the reply on the main
		// thread, storing it and setting up plugins, but it leaves initialized to onInitSuccess.
		new AsyncTask() {
			protected String requestInitConfig(Object... params) {
				return VerifyApi.getInitConfig();
			}

			protected void handleInitConfig(String result) {
				if (!checkInitState(result)) {
					LogUtil.e("init faile."+initErrorMsg);
					initialized = false;
					notifyResult(-10, initErrorMsg);
				} else {
					initResultJson = result;
					sdkChannelId = parseInitConfig(result);
					initPlugins(activity);
				}
			}

			@Override
			protected Object doInBackground(Object[] objects) {
				return requestInitConfig(objects);
			}

			@Override
			protected void onPostExecute(Object o) {
				handleInitConfig((String)o);
			}
		}.execute();
	}

	/**
	 * 初始化接口，在游戏生命中期只调用一次
	 */
	public void initWithActivity(final Activity activity, Boolean show) {
		// Registering a different activity finishes the earlier one, so only the latest game
		// activity stays alive.
		if (gameActivity != null && !gameActivity.equals(activity)) {
			Log.d("MergeSDK", "Warning!Reduplicate game activity was detected.Activity will finish immediately!");
			gameActivity.finish();
		}
		gameActivity = activity;
		//初始化腾讯ysdk
		callYsdkOnCreate(gameActivity);
		//从Mata-Data中获取是否打印日志参数
		String showLogFlag = SDKTools.getMetaData(activity,"SHOW_LOG");
		if (showLogFlag!=null) {
			// A SHOW_LOG meta-data entry overrides the show argument; any value other than true,
			// ignoring case, turns logging off.
			show = Boolean.parseBoolean(showLogFlag);
		}
		Log.e("debug",show+"");
		showLog = show;
		// 初始化渠道SDK
		initSdk(activity);
	}

	/**
	 * 延迟800毫秒使用渠道SDK登录
	 */
	public void delayedInit() {
		// A Handler built without a looper uses the calling thread's looper, so this must be
		// called from a thread that has one, normally the UI thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() { initChannelSdk(); }
		}, 800L);
	}

	/**
	 * 验证登录结果
	 *
	 * @param params 渠道认证的token 或渠道的登录用户信息
	 */
	public void verifyToken(String params) {
		// The token is checked in the background, and the result flows into handleLoginResult on
		// the main thread.
		new TokenLoginTask().execute(new String[]{params});
	}

	/**
	 * 添加回调监听
	 * @param listener IListener
	 */
	public void addListener(IListener listener) {
		// Only the first non-null listener is kept; any later listener is ignored, even a
		// different one.
		if (!listeners.contains(listener) && listeners.size() == 0 && listener != null) {
			listeners.add(listener);
		}
	}

	/**
	 * 执行登录
	 */
	public void login() {
		// Login routes: not initialized shows the dialog, already logged in only toasts, account
		// checking with a stored user checks that account, channel 2 with a plugin uses the
		// plugin, and everything else uses the channel SDK.
		if (!initialized) {
			showInitErrorDialog();
		} else if (loggedIn) {
			showToast("已登录");
		} else if("1".equals(checkAccountPwd)){//是否验证登录时需要输入账号和密码
			//登录不成功时，验证输入的账号和密码
			String user = SDKTools.getStringValueForKey(gameActivity,"user");
			String pwd = SDKTools.getStringValueForKey(gameActivity,"pwd");
			if(TextUtils.isEmpty(user)){
				initChannelSdk();
			}else {
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("user",user);
					jsonObj.put("pwd",pwd);
					// The stored user and pwd are sent as JSON, and the reply comes back through
					// handleLoginResult.
					new AccountLoginTask().execute(new String[]{jsonObj.toString()});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (sdkChannelId == 2 && channelPlugin != null) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() { channelPlugin.login(); }
			});
		} else {
			initChannelSdk();
		}
	}


	/**
	 * 设置游戏的appKey和appSecret
	 */
	public void setAppParams(String appKey, String appSecret) {
		this.appKey = appKey;
		this.appSecret = appSecret;
		// Without loaded params or a MERGE_CHANNEL entry the channel defaults to "2", which also
		// stops initPlugins from creating a ChannelPlugin or payHandler.
		if (sdkParams != null && sdkParams.contains("MERGE_CHANNEL")) {
			channelId = sdkParams.getString("MERGE_CHANNEL");
		} else {
			channelId = "2";
		}
	}
	
	/**
	 * Background account login: the work method waits one second and then checks the JSON
	 * credentials, and handleLoginResult handles the result on the main thread; an interrupt only
	 * skips the wait.
	 */
	class AccountLoginTask extends AsyncTask {
		protected SDKToken verifyAccount(String... params) {
			String p = params[0];
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return VerifyApi.loginWithAccount(p);
		}

		protected void onAccountTokenReceived(SDKToken result) {
			handleLoginResult(result);
		}

		@Override
		protected Object doInBackground(Object[] objects) {
			return verifyAccount((String[])objects);
		}

		@Override
		protected void onPostExecute(Object o) {
			onAccountTokenReceived((SDKToken)o);
		}
	}

	/**
	 * Same flow as AccountLoginTask without the delay, checking a channel token instead of stored
	 * credentials.
	 */
	class TokenLoginTask extends AsyncTask {
		protected SDKToken verifyToken(String... params) {
			return VerifyApi.verifyToken(params[0]);
		}

		protected void onTokenReceived(SDKToken result) {
			handleLoginResult(result);
		}

		@Override
		protected Object doInBackground(Object[] objects) {
			return verifyToken((String[])objects);
		}

		@Override
		protected void onPostExecute(final Object o) {
			onTokenReceived((SDKToken)o);
		}
	}

	/**
	 * 需在gameActivity的销毁方法中调用
	 */
	public void onDestroy(Activity activity) {
		// Each lifecycle call reaches the ChannelPlugin first, when one exists, and then the
		// bridge.
		if (sdkChannelId == 2 && channelPlugin != null) {
			channelPlugin.onDestroy(activity);
		}
		SdkBridge.getInstance().onDestroy(activity);
	}

	public void onPause(Activity activity) {
		if (sdkChannelId == 2 && channelPlugin != null) {
			channelPlugin.onPause(activity);
		}
		SdkBridge.getInstance().onPause(activity);
	}
	public void onResume(Activity activity) {
		Log.e("MergeSDK", "onResume:"+activity);
		try {
			// YSDKApi is looked up by name, so if it is absent the error is only logged and the
			// rest of onResume still runs.
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKApi");
			Method method = clazz.getMethod("onResume", Activity.class);
			method.invoke(clazz.newInstance(), activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Ad tracking resumes only after onInitSuccess.
		if (initialized) {
			AdTrackManager.getInstance().onResume();
		}
		if (sdkChannelId == 2 && channelPlugin != null) {
			channelPlugin.onResume(activity);
		}
		SdkBridge.getInstance().onResume(activity);
	}

	public void showForum() {
		if (!initialized) {
			showInitErrorDialog();
		} else {
			runOnMainThread(new Runnable() {
				@Override
				public void run() { SdkBridge.getInstance().showForum(); }
			});
		}
	}

	/**
	 * 进入游戏后 调用 数据统计，该方法由游戏开发人员调用
	 * @param event start-开始注册reg：注册成功
	 */
	public void onEvent(final String event) {
		if (!initialized) {
			showInitErrorDialog();
		} else {
			runOnMainThread(new Runnable() {
				@Override
				public void run() { SdkBridge.getInstance().onEvent(event); }
			});
		}
	}

	/**
	 * 提交角色数据
	 */
	public void submitExtraData(final UserExtraData userExtraData) {
		if (!loggedIn) {
			notifyResult(-40,"用户未登录");
		} else {
			// The token's user ID and SDK username replace whatever the caller set.
			userExtraData.setUserID(sdkToken.getUserID());
			userExtraData.setUserName(sdkToken.getSdkUsername());
			if (sdkChannelId == 2 && channelPlugin != null) {
				// The plugin is called directly on the caller's thread, the bridge on the main
				// thread, and then VerifyApi on the caller's thread.
				channelPlugin.submitExtraData(userExtraData);
			}

			runOnMainThread(new Runnable() {
				@Override
				public void run() { SdkBridge.getInstance().submitExtraData(userExtraData); }
			});

			VerifyApi.submitExtraData(userExtraData);

		}
	}

	/**
	 * 支付
	 */
	public void pay(PayParams payParams,boolean isClientPay) {
		// Without initialization this shows the dialog, and without login it reports -40;
		// otherwise it may place a server order first and then hands off to doPay.
		if (!initialized) {
			showInitErrorDialog();
		} else if (!loggedIn) {
			notifyResult(-40,"用户未登录");
		} else {
			if(isClientPay) {//使用服务端下单
				OrderParams orderParams = buildOrderParams(payParams);
				String result = requestOrderSign(orderParams);
				// Null here means VerifyApi gave no reply, since initialization was checked above.
				if (result == null) {
					LogUtil.e("获取订单失败,result:" + result);
					notifyResult(-50, "获取订单失败,result:" + result);
					return;
				} else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						JSONObject stateJson = jsonObject.optJSONObject("state");
						JSONObject dataJson = jsonObject.optJSONObject("data");

						int code = stateJson.optInt("code", 0);
						// On code 1 the server's orderID and extension replace the caller's, and
						// orderId is kept for onPaySuccess; any other code or bad JSON aborts with
						// -50 before doPay.
						if (code == 1) {
							LogUtil.e("获取订单成功,result:" + result);
							orderId = dataJson.optString("orderID");
							String extension = dataJson.optString("extension");
							payParams.setOrderID(orderId);
							payParams.setExtension(extension);
						} else {
							String msg = stateJson.optString("msg","获取订单失败");
							notifyResult(-50, "获取订单失败");
							LogUtil.e("获取订单失败. state = "+code+"; msg = " + msg);
							return;
						}
					} catch (JSONException e) {
						LogUtil.e("获取订单异常,result:" + result);
						e.printStackTrace();
						notifyResult(-50, "获取订单失败");
						return;
					}
				}
			}
			doPay(payParams);
		}
	}

	/**
	 * 分享
	 */
	public void share(final ShareParams params) {
		if (!initialized) {
			showInitErrorDialog();
		} else {
			runOnMainThread(new Runnable() {
				@Override
				public void run() { ShareManager.getInstance().share(params); }
			});
		}
	}
	
	public void runOnMainThread(Runnable runnable) {
		// Posting queues the runnable even when already on the main thread, so it always runs
		// after the current call returns.
		if (mainHandler != null) {
			mainHandler.post(runnable);
		} else if (gameActivity != null) {
			gameActivity.runOnUiThread(runnable);
		}
	}

	/**
	 * 远程返回的初始化结果
	 */
	public String getInitResult() { return initResultJson; }

	/**
	 * 上次请求的订单结果
	 */
	public String getLastSign() { return lastSign; }

	/**
	 * 渠道登录用户ID
	 */
	public String getSdkUserId() { return sdkUserId; }

	/**
	 * 当前用户ID
	 */
	public String getUserId() { return userId; }

	/**
	 * 当前用户Token
	 */
	public SDKToken getSdkToken() { return sdkToken; }

	/**
	 * 渠道ID
	 */
	public String getChannelId() { return channelId;  }

	/**
	 * 渠道ID
	 */
	public int getSdkChannelId() { return sdkChannelId;  }

	/**
	 * SDK版本号
	 */
	public String getSdkVersion() { return sdkParams != null && sdkParams.contains("SDK_VERSION_CODE") ? sdkParams.getString("SDK_VERSION_CODE") : ""; }

	/**
	 * 获取appKey
	 */
	public String getAppKey() { return appKey; }

	/**
	 * 获取appSecret
	 */
	public String getAppSecret() { return appSecret; }

	/**
	 * 主Activity
	 */
	public Activity getActivity() { return gameActivity; }

	/**
	 * 配置文件中定义的参数
	 */
	public SDKParams getSdkParams() { return sdkParams; }

	/**
	 * SDK产生的相关数据
	 */
	public Bundle getBundle() { return sdkExtras; }

	/**
	 * 设备ID
	 */
	public String getUuid() { return SDKTools.creatUUID(gameActivity); }

	/**
	 * 显示个人中心
	 */
	public void showUserCenter() {
		if (!initialized) {
			showInitErrorDialog();
		} else {
			runOnMainThread(new Runnable() {
				@Override
				public void run() { SdkBridge.getInstance().showUserCenter(); }
			});
		}
	}
	/**
	 * 显示平台界面
	 */
	public void showPlatformCenter() {
		if (!initialized) {
			showInitErrorDialog();
		} else {
			runOnMainThread(new Runnable() {
				@Override
				public void run() { SdkBridge.getInstance().showPlatformCenter(); }
			});
		}
	}

	/**
	 * SDK注销登录
	 */
	public void logout() {
		// This only starts the plugin or bridge logout; session state is cleared later, when
		// onLogoutSuccess is called.
		if (!initialized) {
			showInitErrorDialog();
		} else if (!loggedIn) {
			notifyResult(-40,"用户未登录");
		} else {
			if (sdkChannelId == 2 && channelPlugin != null) {
				channelPlugin.logout();
			} else {
				runOnMainThread(new SdkLogoutRunnable(this));
			}
		}
	}

	/**
	 * 处理新的Intent
	 */
	public void onNewIntent(Intent intent) { SdkBridge.getInstance().onNewIntent(intent);}

	/**
	 * 提示
	 */
	public void showToast(final String msg) {
		LogUtil.e(""+msg);
		// Messages sent before initWithActivity are only logged, since no activity exists to show
		// a toast.
		if (gameActivity != null) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					Toast toast = Toast.makeText(gameActivity,msg, Toast.LENGTH_SHORT);
					toast.show();
				}
			});
		}
	}
	public boolean isShowLog(){return showLog;}

	/**
	 * 调用ysdk onCreate,handleIntent方法
	 */
	public void callYsdkOnCreate(Activity activity){
		try {
			// A new YSDKApi instance is created for each call; if onCreate fails, handleIntent is
			// skipped and the error is only logged.
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKApi");
			Method method = clazz.getMethod("onCreate", Activity.class);
			method.invoke(clazz.newInstance(), activity);
			method = clazz.getMethod("handleIntent", Intent.class);
			method.invoke(clazz.newInstance(), activity.getIntent());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 统计方法，游戏无需实现
	 * @param data
	 */
	public void submitVerify(String data){
		VerifyApi.submitData(data);
	}
	/**
	 *  游戏无需实现
	 * @param event
	 */
	public void onSdkEvent(final String event){
		if (!initialized) {
			showInitErrorDialog();
		} else {
			runOnMainThread(new Runnable() {
				@Override
				public void run() { SdkBridge.getInstance().onSdkEvent(event); }
			});
		}
	}
}
