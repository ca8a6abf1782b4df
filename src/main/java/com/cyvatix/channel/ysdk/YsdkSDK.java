/*
 * Singleton bridge between the merge layer (absImpl) and YSDKApi. init registers the user and
 * crash listeners and reports onInit. login either replays a cached successful login result or
 * shows a login dialog chosen by screen orientation, and the listeners turn YSDK callbacks into
 * absImpl results. Login, wakeup and pay callbacks share the state kept here: the cached
 * UserLoginRet, the isLogin and canLogin flags, the current activity and the order id of the last
 * pay call. Calls must go init, then login, then pay, because pay reads the activity set by init
 * and does nothing until a successful login has set isLogin.
 */
package com.cyvatix.channel.ysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.cyvatix.mergeSdk.merge.absImpl;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class YsdkSDK {
	/**
	 * Created on the first getInstance call and reused afterwards, so YsdkPay and YsdkUser share
	 * every field below.
	 */
	private static YsdkSDK instance;

	private Activity mActivity;
	/**
	 * Set only by a flag 0 / ret 0 login in handleLogin and cleared by logout; pay does nothing
	 * while it is false.
	 */
	private boolean isLogin = false;
	/**
	 * Stays false until login() is called and is never reset, so login callbacks that arrive
	 * earlier are cached in mLoginRet but not reported.
	 */
	private boolean canLogin = false;
	private boolean isInit = false;
	/**
	 * Read from the activity's orientation on each init and used by login to pick the landscape or
	 * portrait dialog.
	 */
	private boolean isLandScape;

	/**
	 * Order id of the most recent pay call; the pay listener reports whatever id is stored when
	 * its callback arrives, so a second pay before the first callback replaces it.
	 */
	private String mOrderId;
	/**
	 * Last platform seen from a login or wakeup callback; handleLogin replaces it with the value
	 * from YSDKApi.getLoginRecord.
	 */
	private int mPlatform;

	/**
	 * Built lazily by login and dismissed by OnLoginNotify whenever any login result arrives.
	 */
	private Dialog loginDialog;
	/**
	 * Latest login callback result, kept even while canLogin is false so login() can replay a
	 * successful one; logout clears it.
	 */
	private UserLoginRet mLoginRet;
	private absImpl sdkImpl = absImpl.getInstance();

	/**
	 * Crash-report hooks: each report gets one timestamped text line and no binary data.
	 */
	BuglyListener mBuglyListener = new BuglyListener() {
		public String OnCrashExtMessageNotify() {
			LogUtil.e("OnCrashExtMessageNotify called");
			Date curDate = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			LogUtil.e("time:" + formatter.format(curDate));
			return "new Upload extra crashing message for bugly on " + formatter.format(curDate);
		}

		public byte[] OnCrashExtDataNotify() {
			return null;
		}
	};

	UserListener mUserListener = new UserListener() {
		// Any login result first closes the dialog, then is cached and passed to handleLogin,
		// which ignores it until login() has been called.
		public void OnLoginNotify(UserLoginRet ret) {
			Log.d("MergeSDK", "OnLoginNotify:" + ret);
			if (loginDialog != null && loginDialog.isShowing()) {
				Log.d("MergeSDK", "dismiss:" + loginDialog);
				loginDialog.dismiss();
			}

			mLoginRet = ret;
			handleLogin(ret);
		}

		// Only logs: it formats flag, msg, platform and the first PersonInfo of the list, or a
		// fixed note when the list is null or empty.
		public void OnRelationNotify(UserRelationRet ret) {
			String toastStr;

			toastStr = "flag:" + ret.flag + "\n";
			toastStr += "msg:" + ret.msg + "\n";
			toastStr += "platform:" + ret.platform + "\n";
			if (ret.persons != null && ret.persons.size() > 0) {
				PersonInfo p = ret.persons.firstElement();

				String str_nick_name = "nick_name: " + p.nickName + "\n";
				String str_open_id = "open_id: " + p.openId + "\n";
				String str_userId = "userId: " + p.userId + "\n";
				String str_gender = "gender: " + p.gender + "\n";
				String str_picture_small = "picture_small: " + p.pictureSmall + "\n";
				String str_picture_middle = "picture_middle: " + p.pictureMiddle + "\n";
				String str_picture_large = "picture_large: " + p.pictureLarge + "\n";
				String str_provice = "provice: " + p.province + "\n";
				String str_city = "city: " + p.city + "\n";
				String str_country = "country: " + p.country + "\n";
				toastStr += "UserInfoResponse json: \n" + str_nick_name + str_open_id
						+ str_userId + str_gender + str_picture_small
						+ str_picture_middle + str_picture_large
						+ str_provice + str_city + str_country;
			} else {
				toastStr += "relationRet.persons is bad";
			}
			LogUtil.e("OnRelationNotify:" + toastStr);
		}

		public void OnWakeupNotify(WakeupRet ret) {
			LogUtil.d("OnWakeupNotify");
			LogUtil.d("flag:" + ret.flag);
			LogUtil.d("msg:" + ret.msg);
			LogUtil.d("platform:" + ret.platform);

			mPlatform = ret.platform;

			// Flag 3302 leaves the session as it is, 3303 asks the user which account to keep
			// through showDiffLogin, and every other flag, 3301 included, logs out.
			if (3302 != ret.flag) {
				if (ret.flag == 3303) {
					LogUtil.d("diff account");
					showDiffLogin();
				} else if (ret.flag == 3301) {
					LogUtil.d("need login");
					logout();

				} else {
					LogUtil.d("logout");
					logout();
				}
			}
		}
	};

	PayListener mPayListener = new PayListener() {
		public void OnPayNotify(PayRet ret) {

			LogUtil.e("OnPayNotify:" + ret.toString());
			LogUtil.e("orderId:" + mOrderId);
			// With ret 0 the outcome comes from payState: 0 reports success and then notifies the
			// order, -1 only notifies the order, 1 reports a cancel (60), 2 a failure (-50), and
			// any other state reports nothing.
			if (ret.ret == 0) {
				switch (ret.payState) {
				case 0:
					sdkImpl.onPayResult();
					sdkImpl.onPayNotify(mOrderId);
					break;
				case -1:
					sdkImpl.onPayNotify(mOrderId);
					break;
				case 1:
					sdkImpl.onResult(60, "取消支付");
					break;
				case 2:
					sdkImpl.onResult(-50, "支付失败");
					break;
				default:
					break;
				}
			} else {
				// Otherwise the outcome comes from flag: 4001 is a user cancel (60), 4002 and -1
				// are failures (-50), 3100 logs out without any pay result, and other flags report
				// nothing.
				switch (ret.flag) {
				case 4001:
					sdkImpl.onResult(60, "用户取消支付");
					break;
				case 4002:
					sdkImpl.onResult(-50, "支付参数错误");
					break;
				case 3100:
					logout();
					break;
				case -1:
					sdkImpl.onResult(-50, "支付错误");
					break;
				default:
					break;
				}
			}
		}
	};

	public static YsdkSDK getInstance() {
		if (instance == null) {
			instance = new YsdkSDK();
		}

		return instance;
	}

	/**
	 * Turns a login callback into a merge-layer result. Success (flag 0, ret 0) sends a JSON
	 * payload and sets isLogin. Cancels and refusals report 40, other failures report -30. Flags
	 * 1002, 3100, 3101, any unlisted flag, and flag 0 with a nonzero ret also call logout, which
	 * clears the cached result.
	 */
	private void handleLogin(UserLoginRet ret) {
		LogUtil.e("canLogin:"+canLogin);
		// Nothing is reported before login() has set canLogin; the result stays cached in
		// mLoginRet for a later replay.
		if(!canLogin)
			return;
		switch (ret.flag) {
		case 0:
			if (ret.ret == 0) {

				mPlatform = ret.platform;
				// The platform recorded by YSDKApi overrides the one carried in ret.
				mPlatform = YSDKApi.getLoginRecord(ret);
				// 1: QQ, 2: WeChat, 7: guest
				if (mPlatform == 1) {
					LogUtil.e("QQ登录成功");
					sdkImpl.showToast("QQ授权成功");
				} else if (mPlatform == 2) {
					LogUtil.e("微信登录成功");
					sdkImpl.showToast("微信授权成功");
				}else if (mPlatform == 7) {
					LogUtil.e("游客登录成功");
				}

				// A JSONException stops filling the object, but the keys put so far are still sent
				// to onLoginResult.
				JSONObject loginData = new JSONObject();
				try {
					loginData.put("platform", mPlatform);
					loginData.put("flag", ret.flag);
					loginData.put("msg", ret.msg);
					loginData.put("user_type", ret.getUserType());
					loginData.put("login_type", ret.getLoginType());
					loginData.put("open_id", ret.open_id);
					loginData.put("pf", ret.pf);
					loginData.put("pf_key", ret.pf_key);
					loginData.put("payToken", ret.getPayToken());
					loginData.put("accessToken", ret.getAccessToken());

				} catch (JSONException e) {
					e.printStackTrace();
				}

				sdkImpl.onLoginResult(loginData.toString());
				// Set after reporting; from here pay works until logout.
				isLogin = true;
			}else{
				LogUtil.e("UserLogin error!!!");
				logout();
			}
			break;
		case 1001:
			sdkImpl.onResult(40, "用户取消授权，请重试");
			break;
		case 1002:
			sdkImpl.onResult(-30, ret.msg);
			LogUtil.e("您尚未登录或者之前的登录已过期，请重试" + ret.msg);
			logout();
			break;
		case 1003:
			sdkImpl.onResult(-30, "QQ登录异常，请重试");
			break;
		case 1004:
			sdkImpl.onResult(-30, "手机未安装手Q，请安装后重试");
			break;
		case 1005:
			sdkImpl.onResult(-30, "手机手Q版本太低，请升级后重试");
			break;
		case 2000:
			sdkImpl.onResult(-30, "手机未安装微信，请安装后重试");
			break;
		case 2001:
			sdkImpl.onResult(-30, "手机微信版本太低，请升级后重试");
			break;
		case 2002:
			sdkImpl.onResult(40, "用户取消授权，请重试");
			break;
		case 2003:
			sdkImpl.onResult(40, "用户拒绝了授权，请重试");
			break;
		case 2004:
			sdkImpl.onResult(-30, "微信登录失败，请重试");
			break;
		case 3100:
			LogUtil.e("您尚未登录或者之前的登录已过期，请重试");
			logout();
			break;
		case 3101:
			sdkImpl.onResult(-30, "您的账号没有进行实名认证，请实名认证后重试");
			logout();
			break;
		default:
			logout();
			break;
		}
	}

	/**
	 * Unescapes the channel info so that nested objects stored as quoted JSON strings parse as
	 * real objects. Removing backslashes and the quotes around braces turns
	 * {"state":"{\"code\":1}"} into {"state":{"code":1}}.
	 */
	private void parseChannelInfo() {
		
		String channelInfo = sdkImpl.getChannelInfo().replaceAll("\\\\", "").replaceAll("\"\\{", "\\{")
				.replaceAll("\\}\"", "\\}");

		try {
			JSONObject info = new JSONObject(channelInfo);

			JSONObject stateJson = info.optJSONObject("state");
			int code = stateJson.optInt("code", 0);
			// Any code other than 1, a missing one included (default 0), reports -10 and skips the
			// data section.
			if (code != 1) {
				sdkImpl.onResult(-10, "初始化时获取渠道信息失败 " + stateJson.optString("msg"));
				return;
			}

			JSONObject dataJson = info.optJSONObject("data");

			dataJson.optJSONObject("extension");
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Shows a cancelable confirmation that needs mActivity from init. The positive button only
	 * closes the dialog so the game goes on, while the neutral button finishes mActivity and ends
	 * the process with System.exit(0).
	 */
	public void exit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("退出确认");
		builder.setMessage("现在还早，要不要再玩一会？");
		builder.setCancelable(true);
		builder.setPositiveButton("好吧", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});

		builder.setNeutralButton("一会再玩", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				mActivity.finish();
				System.exit(0);
			}
		});
		builder.show();
	}

	/**
	 * Expects an Activity; the cast fails for any other Context. The first call, or a repeat call
	 * with the same activity, runs the full YSDK setup. A call with a different activity only
	 * forwards its intent, finishes the old activity and adopts the new one, without registering
	 * listeners or calling onInit again.
	 */
	public void init(Context context) {

		Activity activity = (Activity) context;
		LogUtil.e("ApplicationContext:" + activity.getApplicationContext());
		LogUtil.e("init Activity:" + activity);

		isLandScape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

		if (mActivity != null && !mActivity.equals(activity)) {
			LogUtil.d("Warning!Reduplicate game activity was detected.Activity will finish immediately.");
			YSDKApi.handleIntent(activity.getIntent());
			mActivity.finish();
			// Drops the dialog bound to the finished activity, so the next login builds one for
			// the new activity.
			loginDialog = null;
			mActivity = activity;
		} else {
			YSDKApi.onCreate(activity);
			YSDKApi.handleIntent(activity.getIntent());
			LogUtil.e("initYSDK...........");
			YSDKApi.setUserListener(mUserListener);
			YSDKApi.setBuglyListener(mBuglyListener);
			mActivity = activity;
			// A state code other than 1 makes parseChannelInfo report -10, but onInit is still
			// called right after.
			parseChannelInfo();

			sdkImpl.onInit();
			isInit = true;
		}
	}

	/**
	 * canLogin is set first so the replayed or later login callback reaches handleLogin. A cached
	 * successful result is reported again with no UI; otherwise the dialog is created on first use
	 * according to isLandScape.
	 */
	public void login() {

		canLogin = true;
		if (mLoginRet != null && mLoginRet.flag == 0 && mLoginRet.ret == 0) {
			handleLogin(mLoginRet);
		} else {
			LogUtil.e("loginActivity:" + mActivity);
			if (loginDialog == null) {
				if (isLandScape) {
					loginDialog = new LoginLandscapeDialog(mActivity);
				} else {
					loginDialog = new LoginPortraitDialog(mActivity);
				}
			}
			// Not shown again while it is already visible or after a successful login.
			if (!loginDialog.isShowing()&&!isLogin) {
				loginDialog.show();
			}
		}
	}

	/**
	 * Clears both the YSDK session and the cached result, so the next login() shows the dialog
	 * instead of replaying. canLogin stays true, so later login callbacks are still reported.
	 */
	public void logout() {
		LogUtil.d("logout ysdk");
		YSDKApi.logout();
		sdkImpl.onLogout();
		isLogin = false;
		mLoginRet = null;
		
	}

	/**
	 * Lifecycle hooks reached through YsdkUser; most go straight to YSDKApi, while onCreate and
	 * onStart only log.
	 */
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		YSDKApi.onActivityResult(requestCode, resultCode, data);
	}

	public void onCreate(Activity activity) {
		LogUtil.e("onCreate:" + mActivity);
		LogUtil.e("onCreate:" + activity);
	}

	public void onDestroy(Activity activity) {
		YSDKApi.onDestroy(activity);
	}

	/**
	 * Intents delivered to the running activity go through the same handleIntent call that init
	 * makes for the launch intent.
	 */
	public void onNewIntent(Intent intent) {
		YSDKApi.handleIntent(intent);
	}

	public void onPause(Activity activity) {
		YSDKApi.onPause(activity);
	}

	public void onRestart(Activity activity) {
		YSDKApi.onRestart(activity);
	}

	public void onResume(Activity activity) {
		LogUtil.e("onResume:" + activity);
		YSDKApi.onResume(activity);
	}

	public void onStart(Activity activity) {
		LogUtil.d("onStart..." + activity);
	}

	public void onStop(Activity activity) {
		YSDKApi.onStop(activity);
	}

	/**
	 * Ignored unless a login has succeeded. Stores the order id for the pay listener, then calls
	 * YSDKApi.recharge with server id "1", false as the third argument and the image bytes built
	 * below.
	 */
	public void pay(PayParams params) {
		
		if(isLogin)
		{
		
			mOrderId = params.getOrderID();
			
			String serverId = 1+"";
			// The amount is price times ratio cut to an int: price 6.5 with ratio 10 gives "65",
			// and 1.5 with ratio 1 gives "1".
			String price = (int) (params.getPrice() * params.getRatio()) + "";
			String isCanChange = false + "";
			String ysdkExt = "ysdkExt";
			String appResData = "";

			Resources res = mActivity.getResources();
			// The drawable named yuanbao is looked up at run time in mActivity's package,
			// compressed as PNG at quality 100, and its bytes are passed to recharge.
			int resId = res.getIdentifier("yuanbao", "drawable", mActivity.getPackageName());
			Bitmap map = BitmapFactory.decodeResource(mActivity.getResources(), resId);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			map.compress(Bitmap.CompressFormat.PNG, 100, output);
			appResData = output.toByteArray().toString();

			LogUtil.e("serverId:" + serverId + ";price:" + price + ";isCanChange:" + isCanChange + ";" + "ysdkExt:"
					+ ysdkExt + ";appResData:" + appResData + "," + "");

			YSDKApi.recharge(serverId, price, false, output.toByteArray(), ysdkExt, mPayListener);
		}
		
	}

	/**
	 * Posted to mActivity's UI thread, so the dialog is built there whichever thread delivers the
	 * wakeup callback. The local-account button calls switchUser(false) and the launching-account
	 * button calls switchUser(true); if the switch fails, the user is logged out.
	 */
	public void showDiffLogin() {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setTitle("异账号提示");
				builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
				builder.setPositiveButton("本地账号", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						boolean isSuc = YSDKApi.switchUser(false);
						if (!isSuc) {
							logout();
						}

					}
				});

				builder.setNeutralButton("拉起账号", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						boolean isSuc = YSDKApi.switchUser(true);
						if (!isSuc) {
							logout();
						}
					}
				});
				builder.show();
			}
		});
	}

	public void submitExtendData(UserExtraData data) {
		LogUtil.d("submitExtendData ysdk");
		if(!isLogin)
			return;
	}

}
