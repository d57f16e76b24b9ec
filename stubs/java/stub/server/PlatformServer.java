/*
 * Stand-in for the SDK's platform server, its frame server and its log server (the makers'
 * servers, not part of this build). A small HTTP server on loopback that holds its state in
 * memory and computes each answer from the request:
 *   location/OP          the platform's operations (MEConst.OP_*), answered as
 *                        {"code":0,"msg":"...","info":{...}}
 *   location/frame/OP    the frame server's login, get_order and init_ad, answered as
 *                        {"status":"OK","msg":"...","data":{...}}
 *   /log/log             the data center's uploads (reached through the JVM's proxy settings),
 *                        answered as {"status":"OK"}
 * Auth codes it "sends" are printed to its console and readable through authCode(mobile).
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer implements HttpHandler {

	public static final int USER_NOT_EXISTS = 100203;
	public static final int LESS_AMOUNT = 130101;
	public static final int BAD_PARAMETER = 100101;
	public static final int USERNAME_TAKEN = 100201;
	public static final int MOBILE_TAKEN = 100202;
	public static final int WRONG_PASSWORD = 100204;
	public static final int BAD_TOKEN = 100205;
	public static final int BAD_SIGN = 100206;
	public static final int WRONG_AUTH_CODE = 100301;
	public static final int UNKNOWN_SERVER = 100401;
	public static final int UNKNOWN_ORDER = 100501;

	private static final String SIGN_SALT = "YOUR_SIGN_SALT";
	private static final String ORDER_SALT = "YOUR_ORDER_SALT";
	private static final String CHANNEL = "1";

	/** A request the server refuses, with the code it answers. */
	private static class Refusal extends Exception {
		final int code;

		Refusal(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private static class User {
		String uid;
		String username = "";
		String mobile = "";
		String password = "";
		String token = "";
		double balance;
		final Set<String> channelUids = new HashSet<String>();
	}

	private static class Order {
		String id;
		String uid;
		double chargeAmount;
		String status = "unpaid";
	}

	private static class GameServer {
		String name;
		String coinName;
		double moneyToCoin;
		double giftCoin;
	}

	private final String productId;
	private final String signKey;
	private final String basePath;
	private HttpServer server;
	private final Random random = new Random();
	private int nextUid = 10001;
	private int nextOrder = 1;
	private final List<User> users = new ArrayList<User>();
	private final Map<String, Order> orders = new HashMap<String, Order>();
	private final Map<String, GameServer> gameServers = new HashMap<String, GameServer>();
	private final Map<String, String> authCodes = new HashMap<String, String>();
	private final List<String[]> invites = new ArrayList<String[]>();
	private final List<String> logRows = new ArrayList<String>();
	private final Map<String, Integer> requestCounts = new HashMap<String, Integer>();
	private final Map<String, Map<String, String>> lastRequests = new HashMap<String, Map<String, String>>();
	private int logsToReject = 0;

	/**
	 * @param basePath the location's path, such as "/sdk"
	 */
	public PlatformServer(String productId, String signKey, String basePath) {
		this.productId = productId;
		this.signKey = signKey;
		this.basePath = basePath;
	}

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
		System.out.println("[stub server] listening on 127.0.0.1:" + port + basePath);
	}

	public void stop() {
		server.stop(0);
	}

	// ---- what a test or the start command sets up and reads

	public synchronized void addGameServer(String id, String name, String coinName, double moneyToCoin,
			double giftCoin) {
		GameServer gs = new GameServer();
		gs.name = name;
		gs.coinName = coinName;
		gs.moneyToCoin = moneyToCoin;
		gs.giftCoin = giftCoin;
		gameServers.put(id, gs);
	}

	/** The last auth code sent to the mobile, as the SMS would show it. */
	public synchronized String authCode(String mobile) {
		return authCodes.get(mobile);
	}

	/** How many requests the operation (such as "log_active" or "frame/init_ad") got. */
	public synchronized int requests(String op) {
		Integer n = requestCounts.get(op);
		return n == null ? 0 : n;
	}

	/** The parameters of the operation's last request. */
	public synchronized Map<String, String> lastRequest(String op) {
		return lastRequests.get(op);
	}

	/** The data center rows uploaded so far. */
	public synchronized List<String> logRows() {
		return new ArrayList<String>(logRows);
	}

	/** The next count uploads of the data center are refused. */
	public synchronized void rejectLogs(int count) {
		logsToReject = count;
	}

	// ---- HTTP

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
		params.putAll(parse(readBody(exchange.getRequestBody())));
		String answer;
		synchronized (this) {
			answer = answer(path, params);
		}
		byte[] bytes = answer.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(answer.startsWith("{") ? 200 : 404, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private String answer(String path, Map<String, String> params) {
		if (path.equals("/log/log")) {
			count("log", params);
			return log(params);
		}
		if (!path.startsWith(basePath + "/")) {
			return "not found: " + path;
		}
		String op = path.substring(basePath.length() + 1);
		count(op, params);
		try {
			if (op.startsWith("frame/")) {
				return frameOk(frame(op.substring("frame/".length()), params));
			}
			return ok(platform(op, params));
		} catch (Refusal r) {
			System.out.println("[stub server] " + op + " refused: " + r.code + " " + r.getMessage());
			if (op.startsWith("frame/")) {
				return frameFail(r.code, r.getMessage());
			}
			return fail(r.code, r.getMessage(), r.code == LESS_AMOUNT ? lessAmountInfo(params) : null);
		} catch (JSONException e) {
			return op.startsWith("frame/") ? frameFail(BAD_PARAMETER, e.getMessage()) : fail(BAD_PARAMETER, e.getMessage(), null);
		}
	}

	private void count(String op, Map<String, String> params) {
		requestCounts.put(op, requests(op) + 1);
		lastRequests.put(op, params);
	}

	private JSONObject lessAmountInfo(Map<String, String> params) {
		try {
			return new JSONObject().put("amount", money(userByToken(params.get("me_sso")).balance));
		} catch (Exception e) {
			return null;
		}
	}

	// ---- the platform's operations

	private JSONObject platform(String op, Map<String, String> p) throws Refusal, JSONException {
		if (op.equals("regist")) {
			return regist(p);
		} else if (op.equals("login")) {
			return login(p);
		} else if (op.equals("try")) {
			checkSign(p, SIGN_SALT + p.get("ip") + CHANNEL + p.get("timestamp"));
			User user = newUser();
			user.username = "guest" + user.uid;
			user.password = md5(UUID.randomUUID().toString());
			return new JSONObject().put("username", user.username).put("password", user.password);
		} else if (op.equals("fast_regist")) {
			checkSign(p, SIGN_SALT + p.get("ip") + CHANNEL + p.get("timestamp"));
			User user = newUser();
			user.username = "me" + user.uid;
			user.password = required(p, "password");
			return new JSONObject().put("username", user.username);
		} else if (op.equals("bind")) {
			User user = userByToken(p.get("me_sso"));
			String username = required(p, "username");
			User other = userByName(username);
			if (other != null && other != user) {
				throw new Refusal(USERNAME_TAKEN, "username taken");
			}
			user.username = username;
			user.password = required(p, "password");
			return new JSONObject();
		} else if (op.equals("oauth_token")) {
			String token = required(p, "channelParam");
			String oauthId = md5(p.get("channelId") + token).substring(0, 12);
			return new JSONObject().put("oauthId", oauthId).put("oauthName", "player" + oauthId.substring(0, 6));
		} else if (op.equals("oauth_bind")) {
			User user = userByToken(p.get("me_sso"));
			JSONObject channelParam = new JSONObject(required(p, "channelParam"));
			user.channelUids.add(channelParam.getString("uid"));
			return new JSONObject();
		} else if (op.equals("send_authcode")) {
			String mobile = required(p, "mobile");
			checkSign(p, SIGN_SALT + mobile + CHANNEL + p.get("timestamp"));
			if ("1".equals(p.get("authType"))) {
				userByToken(p.get("me_sso"));
			}
			String code = String.valueOf(100000 + random.nextInt(900000));
			authCodes.put(mobile, code);
			System.out.println("[stub server] auth code for " + mobile + ": " + code);
			return new JSONObject();
		} else if (op.equals("check_auth_code")) {
			String mobile = required(p, "mobile");
			checkSign(p, SIGN_SALT + mobile + p.get("authCode") + p.get("authType") + CHANNEL + p.get("timestamp"));
			checkAuthCode(mobile, p.get("authCode"));
			return new JSONObject();
		} else if (op.equals("mobile_bind")) {
			User user = userByToken(p.get("me_sso"));
			String mobile = required(p, "mobile");
			checkAuthCode(mobile, p.get("authCode"));
			User other = userByMobile(mobile);
			if (other != null && other != user) {
				throw new Refusal(MOBILE_TAKEN, "mobile taken");
			}
			user.mobile = mobile;
			if (p.containsKey("password")) {
				user.password = p.get("password");
			}
			authCodes.remove(mobile);
			return new JSONObject().put("mobile", mobile);
		} else if (op.equals("reset_pwd_by_old")) {
			User user = userByToken(p.get("me_sso"));
			if (!user.password.equalsIgnoreCase(p.get("password"))) {
				throw new Refusal(WRONG_PASSWORD, "wrong password");
			}
			user.password = required(p, "newPassword");
			return new JSONObject();
		} else if (op.equals("reset_pwd_by_code")) {
			String mobile = required(p, "mobile");
			User user = userByMobile(mobile);
			if (user == null) {
				throw new Refusal(USER_NOT_EXISTS, "no user with this mobile");
			}
			checkAuthCode(mobile, p.get("authCode"));
			user.password = required(p, "newPassword");
			authCodes.remove(mobile);
			return new JSONObject();
		} else if (op.equals("userInfo")) {
			User user = userByToken(p.get("me_sso"));
			return account(user).put("amount", money(user.balance));
		} else if (op.equals("init_server")) {
			checkProduct(p);
			GameServer gs = gameServers.get(p.get("serverId"));
			if (gs == null) {
				throw new Refusal(UNKNOWN_SERVER, "unknown server " + p.get("serverId"));
			}
			return new JSONObject().put("productName", productId).put("serverName", gs.name)
					.put("coinName", gs.coinName).put("moneyToCoinRetio", gs.moneyToCoin)
					.put("giftCoinRetio", gs.giftCoin);
		} else if (op.equals("get_order")) {
			User user = userByToken(p.get("me_sso"));
			Order order = newOrder(user.uid);
			order.chargeAmount = Double.parseDouble(required(p, "chargeAmount"));
			return new JSONObject().put("orderId", order.id).put("channelRet",
					new JSONObject().put("orderId", order.id).put("chargeAmount", money(order.chargeAmount)).toString());
		} else if (op.equals("receipt_verify")) {
			Order order = orders.get(p.get("orderId"));
			if (order == null) {
				throw new Refusal(UNKNOWN_ORDER, "unknown order " + p.get("orderId"));
			}
			if (!order.status.equals("paid")) {
				order.status = "paid";
				User owner = userByUid(order.uid);
				if (owner != null) {
					owner.balance += order.chargeAmount;
				}
			}
			return new JSONObject().put("deleteOrder", 1);
		} else if (op.equals("pay")) {
			User user = userByToken(p.get("me_sso"));
			double amount = Double.parseDouble(required(p, "amount"));
			if (amount > user.balance) {
				throw new Refusal(LESS_AMOUNT, "balance too low");
			}
			user.balance -= amount;
			return new JSONObject().put("amount", money(user.balance));
		} else if (op.equals("orderinfo")) {
			String orderId = required(p, "orderId");
			checkSign(p, ORDER_SALT + orderId + p.get("timestamp"));
			Order order = orders.get(orderId);
			if (order == null) {
				throw new Refusal(UNKNOWN_ORDER, "unknown order " + orderId);
			}
			return new JSONObject().put("status", order.status).put("errorMessage", "");
		} else if (op.equals("cancel_order")) {
			Order order = orders.get(p.get("orderId"));
			if (order == null) {
				throw new Refusal(UNKNOWN_ORDER, "unknown order " + p.get("orderId"));
			}
			if (order.status.equals("unpaid")) {
				order.status = "cancelled";
			}
			return new JSONObject();
		} else if (op.equals("log_active")) {
			checkProduct(p);
			return new JSONObject();
		} else if (op.equals("friend_invite")) {
			User user = userByToken(p.get("me_sso"));
			for (int i = 0; p.containsKey("invitedChannelUids[" + i + "]"); i++) {
				invites.add(new String[] { user.uid, p.get("channelId"), p.get("invitedChannelUids[" + i + "]") });
			}
			return new JSONObject();
		} else if (op.equals("get_inviter")) {
			User user = userByToken(p.get("me_sso"));
			JSONArray inviters = new JSONArray();
			for (String[] invite : invites) {
				if (user.channelUids.contains(invite[2])) {
					User from = userByUid(invite[0]);
					inviters.put(new JSONObject().put("uid", from.uid).put("username", from.username)
							.put("channelId", invite[1]));
				}
			}
			return new JSONObject().put("userInvites", inviters);
		}
		throw new Refusal(BAD_PARAMETER, "unknown operation " + op);
	}

	private JSONObject regist(Map<String, String> p) throws Refusal, JSONException {
		String username = p.containsKey("username") ? p.get("username") : "";
		String mobile = p.containsKey("mobile") ? p.get("mobile") : "";
		String password = required(p, "password");
		checkSign(p, SIGN_SALT + p.get("ip") + CHANNEL + (username.length() > 0 ? username : mobile)
				+ password + p.get("timestamp"));
		if (username.length() == 0 && mobile.length() == 0) {
			throw new Refusal(BAD_PARAMETER, "username or mobile needed");
		}
		if (username.length() > 0 && userByName(username) != null) {
			throw new Refusal(USERNAME_TAKEN, "username taken");
		}
		if (mobile.length() > 0 && userByMobile(mobile) != null) {
			throw new Refusal(MOBILE_TAKEN, "mobile taken");
		}
		User user = newUser();
		user.username = username;
		user.mobile = mobile;
		user.password = password;
		if (p.containsKey("userChannel")) {
			String oauthId = new JSONObject(p.get("userChannel")).optString("oauthId");
			if (oauthId.length() > 0) {
				user.channelUids.add(oauthId);
			}
		}
		user.token = newToken();
		return account(user);
	}

	private JSONObject login(Map<String, String> p) throws Refusal, JSONException {
		String name = required(p, "username");
		User user = userByName(name);
		if (user == null) {
			user = userByMobile(name);
		}
		if (user == null) {
			throw new Refusal(USER_NOT_EXISTS, "user does not exist");
		}
		if (!user.password.equalsIgnoreCase(p.get("password"))) {
			throw new Refusal(WRONG_PASSWORD, "wrong password");
		}
		user.token = newToken();
		return account(user);
	}

	// ---- the frame server's operations

	private JSONObject frame(String op, Map<String, String> p) throws Refusal, JSONException {
		if (op.equals("login")) {
			String data = required(p, "data");
			checkSign(p, data + signKey);
			JSONObject login = new JSONObject(data);
			String uid = new JSONObject(login.getString("channelParam")).getString("uid");
			String platform = login.getString("platform");
			return new JSONObject().put("uid", uid).put("name", platform + "_" + uid).put("token", newToken());
		} else if (op.equals("get_order")) {
			checkSign(p, p.get("platform") + p.get("game") + p.get("zone") + p.get("amount") + p.get("uid")
					+ p.get("channelParam") + p.get("time") + signKey);
			if (!productId.equals(p.get("game"))) {
				throw new Refusal(BAD_PARAMETER, "unknown game " + p.get("game"));
			}
			Order order = newOrder(p.get("uid"));
			order.chargeAmount = Double.parseDouble(p.get("amount")) / 100;
			return new JSONObject().put("orderid", order.id).put("channelRet",
					new JSONObject().put("orderId", order.id).put("zone", p.get("zone")).toString());
		} else if (op.equals("init_ad")) {
			if (!productId.equals(p.get("game"))) {
				throw new Refusal(BAD_PARAMETER, "unknown game " + p.get("game"));
			}
			return new JSONObject();
		}
		throw new Refusal(BAD_PARAMETER, "unknown operation frame/" + op);
	}

	private String log(Map<String, String> p) {
		if (logsToReject > 0) {
			logsToReject--;
			return frameFail(BAD_PARAMETER, "log refused");
		}
		try {
			JSONArray rows = new JSONArray(required(p, "data"));
			for (int i = 0; i < rows.length(); i++) {
				logRows.add(rows.getString(i));
			}
		} catch (JSONException e) {
			return frameFail(BAD_PARAMETER, "data is not a JSON array");
		} catch (Refusal e) {
			return frameFail(BAD_PARAMETER, "no data");
		}
		return "{\"status\":\"OK\"}";
	}

	// ---- rules shared by the operations

	private void checkSign(Map<String, String> p, String signed) throws Refusal {
		if (!md5(signed).equalsIgnoreCase(p.get("sign"))) {
			throw new Refusal(BAD_SIGN, "bad sign");
		}
	}

	private void checkProduct(Map<String, String> p) throws Refusal {
		if (!productId.equals(p.get("productId"))) {
			throw new Refusal(BAD_PARAMETER, "unknown product " + p.get("productId"));
		}
	}

	private void checkAuthCode(String mobile, String code) throws Refusal {
		if (code == null || !code.equals(authCodes.get(mobile))) {
			throw new Refusal(WRONG_AUTH_CODE, "wrong auth code");
		}
	}

	private static String required(Map<String, String> p, String key) throws Refusal {
		String value = p.get(key);
		if (value == null || value.length() == 0) {
			throw new Refusal(BAD_PARAMETER, key + " missing");
		}
		return value;
	}

	private User newUser() {
		User user = new User();
		user.uid = String.valueOf(nextUid++);
		users.add(user);
		return user;
	}

	private Order newOrder(String uid) {
		Order order = new Order();
		order.id = "O" + System.currentTimeMillis() + "-" + nextOrder++;
		order.uid = uid;
		orders.put(order.id, order);
		return order;
	}

	private User userByToken(String token) throws Refusal {
		for (User user : users) {
			if (user.token.length() > 0 && user.token.equals(token)) {
				return user;
			}
		}
		throw new Refusal(BAD_TOKEN, "not signed in");
	}

	private User userByName(String name) {
		for (User user : users) {
			if (user.username.equals(name)) {
				return user;
			}
		}
		return null;
	}

	private User userByMobile(String mobile) {
		for (User user : users) {
			if (user.mobile.length() > 0 && user.mobile.equals(mobile)) {
				return user;
			}
		}
		return null;
	}

	private User userByUid(String uid) {
		for (User user : users) {
			if (user.uid.equals(uid)) {
				return user;
			}
		}
		return null;
	}

	private String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static JSONObject account(User user) throws JSONException {
		return new JSONObject().put("uid", user.uid).put("username", user.username)
				.put("mobile", user.mobile).put("token", user.token);
	}

	private static String money(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
	}

	private static String ok(JSONObject info) {
		return "{\"code\":0,\"msg\":\"ok\",\"info\":" + info + "}";
	}

	private static String fail(int code, String msg, JSONObject info) {
		return "{\"code\":" + code + ",\"msg\":" + JSONObject.quote(msg) + (info == null ? "" : ",\"info\":" + info) + "}";
	}

	private static String frameOk(JSONObject data) {
		return "{\"status\":\"OK\",\"msg\":\"ok\",\"data\":" + data + "}";
	}

	private static String frameFail(int code, String msg) {
		return "{\"status\":\"FAIL\",\"code\":" + code + ",\"msg\":" + JSONObject.quote(msg) + "}";
	}

	private static Map<String, String> parse(String form) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (form == null || form.length() == 0) {
			return params;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return params;
	}

	private static String readBody(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
