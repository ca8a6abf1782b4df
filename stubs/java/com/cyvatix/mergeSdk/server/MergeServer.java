/*
 * Stand-in for the merge SDK's server, for local runs and tests: not the real server.
 * A small HTTP server on 127.0.0.1 that answers VerifyApi's form POSTs with
 * {"state":{"code":1,"msg":""},"data":{...}} after checking their MD5 sign.
 * Run: java -cp target/classes com.cyvatix.mergeSdk.server.MergeServer [config.properties]
 */
package com.cyvatix.mergeSdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class MergeServer implements HttpHandler {
	/** The port of SERVER_URL in the SDK's assets config. */
	public static final int PORT = 18321;

	/** appKey, appSecret, sdkChannelID, isCheckAccountPwd; gdt_user_action_set_id and gdt_key give adExtension. */
	public final Properties config = new Properties();
	/** Open ids; a user's id is its place here plus one. */
	public final List<String> openIds = new ArrayList<String>();
	private final List<String> passwords = new ArrayList<String>();
	private final Map<String, Integer> sessions = new HashMap<String, Integer>();
	public final Map<String, Map<String, String>> orders = new HashMap<String, Map<String, String>>();
	/** Orders whose id came back through submitData. */
	public final Set<String> paidOrders = new HashSet<String>();
	public final List<Map<String, String>> roles = new ArrayList<Map<String, String>>();
	public final List<String> submitted = new ArrayList<String>();
	private HttpServer server;

	public MergeServer() {
		config.setProperty("appKey", "demoAppKey");
		config.setProperty("appSecret", "demoAppSecret");
		config.setProperty("sdkChannelID", "15");
		config.setProperty("isCheckAccountPwd", "0");
	}

	public static void main(String[] args) throws IOException {
		MergeServer merge = new MergeServer();
		if (args.length > 0) merge.config.load(new FileInputStream(args[0]));
		merge.start();
		System.out.println("merge server stand-in on http://127.0.0.1:" + PORT);
	}

	public MergeServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", this);
		server.start();
		return this;
	}

	public void stop() { server.stop(0); }

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
		Map<String, String> params = new TreeMap<String, String>();
		for (String pair : (scanner.hasNext() ? scanner.next() : "").split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
		String sign = params.remove("sign");
		String answer;
		if (!config.getProperty("appKey").equals(params.get("appKey"))) {
			answer = state(0, "appKey错误");
		} else if (!sign(params).equals(sign)) {
			answer = state(0, "签名错误");
		} else {
			answer = answer(exchange.getRequestURI().getPath().substring(1), params);
		}
		byte[] out = answer.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	private String answer(String action, Map<String, String> params) {
		if ((action.equals("order") || action.equals("role")) && !sessions.containsKey(params.get("session"))) {
			return state(0, "未登录");
		}
		if (action.equals("init")) {
			String ad = !config.containsKey("gdt_user_action_set_id") ? "" : ",\"adExtension\":{\"gdt_user_action_set_id\":"
					+ quote(config.getProperty("gdt_user_action_set_id")) + ",\"gdt_key\":" + quote(config.getProperty("gdt_key")) + "}";
			return ok("\"sdkChannelID\":" + config.getProperty("sdkChannelID") + ",\"isCheckAccountPwd\":"
					+ quote(config.getProperty("isCheckAccountPwd")) + ad);
		} else if (action.equals("verify")) {
			String openId = params.get("open_id");
			if (openId == null || openId.isEmpty()) return state(0, "缺少open_id");
			if (!openIds.contains(openId)) {
				openIds.add(openId);
				passwords.add(UUID.randomUUID().toString().substring(0, 8));
			}
			return login(openIds.indexOf(openId) + 1);
		} else if (action.equals("account")) {
			String user = params.get("user");
			int id = user != null && user.matches("u\\d+") ? Integer.parseInt(user.substring(1)) : 0;
			if (id < 1 || id > passwords.size() || !passwords.get(id - 1).equals(params.get("pwd"))) {
				return state(0, "账号或密码错误");
			}
			return login(id);
		} else if (action.equals("order")) {
			String orderId = System.currentTimeMillis() + "" + (orders.size() + 1);
			orders.put(orderId, params);
			return ok("\"orderID\":" + quote(orderId) + ",\"extension\":" + quote(params.get("extension")));
		} else if (action.equals("role")) {
			roles.add(params);
			return ok("");
		} else if (action.equals("data")) {
			submitted.add(params.get("data"));
			if (orders.containsKey(params.get("data"))) paidOrders.add(params.get("data"));
			return ok("");
		}
		return state(0, "未知请求:" + action);
	}

	/** A session for the user, and the account and password that log it in again. */
	private String login(int id) {
		String session = UUID.randomUUID().toString();
		sessions.put(session, id);
		return ok("\"userID\":\"" + id + "\",\"sdkUserID\":" + quote(openIds.get(id - 1)) + ",\"username\":\"u" + id
				+ "\",\"session\":" + quote(session) + ",\"extension\":{\"user\":\"u" + id + "\",\"pwd\":"
				+ quote(passwords.get(id - 1)) + "}");
	}

	private String sign(Map<String, String> params) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
		}
		text.append(config.getProperty("appSecret"));
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String quote(String value) {
		return value == null ? "null" : "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static String ok(String data) {
		return "{\"state\":{\"code\":1,\"msg\":\"\"},\"data\":{" + data + "}}";
	}

	private static String state(int code, String msg) {
		return "{\"state\":{\"code\":" + code + ",\"msg\":" + quote(msg) + "},\"data\":{}}";
	}
}
