/*
 * Builds, signs and posts form requests to SERVER_URL followed by an action path, returning the
 * raw reply, or null on failure. Each public call fills a sorted parameter map; post then adds
 * appKey, channelID and any current session before signing. Login calls parse the reply into an
 * SDKToken and, on success, store its session, so every later request carries it.
 */
package com.cyvatix.mergeSdk.merge.verify;

import com.cyvatix.mergeSdk.merge.MergeSdkManager;
import com.cyvatix.mergeSdk.merge.channel.SessionManager;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.OrderParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与SDK服务端的同步请求，需在非UI线程调用。
 * 每个请求带上appKey、渠道ID、会话token及用appSecret生成的MD5签名
 */
public class VerifyApi {

	public static String getInitConfig() {
		// The init request carries only the common fields that post adds.
		return post("init", new TreeMap<String, String>());
	}

	/**
	 * @param data 渠道登录返回的用户信息json
	 */
	public static SDKToken verifyToken(String data) {
		return login("verify", data);
	}

	/**
	 * @param data 包含user和pwd的json
	 */
	public static SDKToken loginWithAccount(String data) {
		return login("account", data);
	}

	public static String requestOrder(OrderParams order) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		// Int fields become strings by concatenation, so money 600 is sent as 600.
		params.put("isClientPay", order.getIsClientPay());
		params.put("uid", "" + order.getUid());
		params.put("nums", "" + order.getNums());
		params.put("money", "" + order.getMoney());
		params.put("total", "" + order.getTotal());
		params.put("gameOrder", order.getGameOrder());
		params.put("productID", order.getProductID());
		params.put("productName", order.getProductName());
		params.put("roleID", order.getRoleID());
		params.put("roleName", order.getRoleName());
		params.put("roleLevel", "" + order.getRoleLevel());
		params.put("serverID", "" + order.getServerID());
		params.put("serverName", order.getServerName());
		params.put("notifyUrl", order.getNotifyUrl());
		params.put("extension", order.getExtension());
		return post("order", params);
	}

	public static String submitExtraData(UserExtraData data) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("userID", data.getUserID());
		params.put("userName", data.getUserName());
		params.put("roleID", data.getRoleID());
		params.put("roleName", data.getRoleName());
		params.put("roleLevel", data.getRoleLevel());
		params.put("serverID", data.getServerID());
		params.put("serverName", data.getServerName());
		return post("role", params);
	}

	public static String submitData(String data) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("data", data);
		return post("data", params);
	}

	/**
	 * Each top-level key of the channel's JSON becomes one form field, and nested values are sent
	 * as their JSON text. Input that is not JSON is sent whole under the key data.
	 */
	private static SDKToken login(String action, String data) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		try {
			JSONObject json = new JSONObject(data);
			for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
				String key = keys.next();
				params.put(key, json.optString(key));
			}
		} catch (JSONException e) {
			params.put("data", data);
		}
		SDKToken token = new SDKToken(post(action, params));
		// A failed login leaves any earlier session in place.
		if (token.isSuc()) {
			SessionManager.getInstance().setSession(token.getSession());
		}
		return token;
	}

	/**
	 * @return 服务端返回的json，请求失败时为null
	 */
	private static String post(String action, TreeMap<String, String> params) {
		MergeSdkManager manager = MergeSdkManager.getInstance();
		// These are put after the caller's fields, so they override any caller key with the same
		// name.
		params.put("appKey", manager.getAppKey());
		params.put("channelID", manager.getChannelId());
		String session = SessionManager.getInstance().getSession();
		if (session != null) {
			params.put("session", session);
		}
		try {
			StringBuilder sign = new StringBuilder();
			StringBuilder body = new StringBuilder();
			// TreeMap iterates keys in sorted order, so the signed text does not depend on
			// insertion order. For appKey=k and channelID=2 with secret s, it is
			// appKey=k&channelID=2&s. Its MD5 is appended to the body as sign. The signature uses
			// the raw values, while the body carries URL-encoded ones.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sign.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
				body.append(entry.getKey()).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append('&');
			}
			sign.append(manager.getAppSecret());
			byte[] md5 = MessageDigest.getInstance("MD5").digest(sign.toString().getBytes("UTF-8"));
			// %032x pads with leading zeros, so the digest is always 32 lowercase hex digits.
			body.append("sign=").append(String.format("%032x", new BigInteger(1, md5)));

			URL url = new URL(manager.getSdkParams().getString("SERVER_URL") + "/" + action);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Enabling output makes HttpURLConnection send the request as a POST.
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// The \A delimiter makes next() return the whole stream, and an empty reply becomes an
			// empty string rather than null.
			Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
			String result = scanner.hasNext() ? scanner.next() : "";
			scanner.close();
			LogUtil.d(action + ":" + result);
			return result;
		} catch (Exception e) {
			// Any failure, including an HTTP error status raised by getInputStream, is logged and
			// returns null, which SDKToken treats as a network error.
			LogUtil.e(action + " failed:" + e);
			return null;
		}
	}
}
