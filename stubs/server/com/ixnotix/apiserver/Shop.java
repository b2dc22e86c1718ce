package com.ixnotix.apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.ixnotix.apiserver.Catalog.fail;
import static com.ixnotix.apiserver.Catalog.money;
import static com.ixnotix.apiserver.Catalog.num;
import static com.ixnotix.apiserver.Catalog.ok;
import static com.ixnotix.apiserver.Catalog.param;

/**
 * Stand-in for the app's API server, which cannot be had: the part that keeps state, in memory.
 * Users (seeded from the data file), SMS codes, travel boxes (per userID, or per device uuid before
 * login), orders, coupons used, destination subscriptions and push ids. A code "sent by SMS" is
 * printed to stdout. Payment never completes here: orders stay unpaid.
 */
class Shop {
	static final long CODE_LIFETIME = 10 * 60;
	static final String[] STATE_LABELS = {"", "待确认", "未付款", "已取消", "已完成"};

	private final Catalog catalog;
	private final Random random = new Random();
	final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	final Map<String, String[]> codes = new HashMap<String, String[]>(); // phone -> {code, expiry seconds}
	final Map<String, List<JSONObject>> carts = new HashMap<String, List<JSONObject>>(); // owner -> items
	private final Map<String, String> lineOfItem = new HashMap<String, String>(); // cart_id -> cart_id of its line
	final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
	final Map<String, Set<String>> subs = new HashMap<String, Set<String>>(); // userID -> destIDs
	private final Map<String, Set<String>> couponsUsed = new HashMap<String, Set<String>>();
	final Map<String, JSONObject> pushIds = new HashMap<String, JSONObject>(); // uuid -> push ids
	private int nextUser = 20001;
	private int nextCart = 1;
	private int nextOrder = 1;

	Shop(Catalog catalog) throws JSONException {
		this.catalog = catalog;
		JSONArray seed = catalog.data.getJSONArray("users");
		for (int i = 0; i < seed.length(); i++) {
			JSONObject u = new JSONObject(seed.getJSONObject(i).toString());
			users.put(u.getString("userID"), u);
		}
	}

	// ---------------------------------------------------------------- users and codes

	JSONObject userByPhone(String phone) {
		for (JSONObject u : users.values()) {
			if (u.optString("phone").equals(phone)) {
				return u;
			}
		}
		return null;
	}

	private JSONObject newUser(String phone, String password, String nickname, String email) throws JSONException {
		JSONObject u = new JSONObject();
		u.put("userID", String.valueOf(nextUser++));
		u.put("phone", phone);
		u.put("password", password == null ? "" : password);
		u.put("nickname", nickname == null ? "用户" + phone.substring(phone.length() - 4) : nickname);
		u.put("email", email == null ? "" : email);
		users.put(u.getString("userID"), u);
		return u;
	}

	/** A user as the app stores it: the password only as a flag "1"/"0", subscriptions as names. */
	private JSONObject userInfo(JSONObject u) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("userID", u.getString("userID"));
		o.put("nickname", u.getString("nickname"));
		o.put("phone", u.getString("phone"));
		o.put("password", u.getString("password").isEmpty() ? "0" : "1");
		o.put("email", u.getString("email"));
		StringBuilder names = new StringBuilder();
		for (String destID : subsOf(u.getString("userID"))) {
			names.append(names.length() == 0 ? "" : ",").append(catalog.destName(destID));
		}
		o.put("sub", names.toString());
		return o;
	}

	/** The login answer: the user's fields in data. */
	private JSONObject loggedIn(JSONObject u, Map<String, String> p) throws JSONException {
		adoptCart(p, u.getString("userID"));
		return ok(userInfo(u));
	}

	private boolean codeMatches(String phone, String code) {
		String[] sent = phone == null ? null : codes.get(phone);
		return sent != null && code != null && sent[0].equals(code) && Catalog.now() <= Long.parseLong(sent[1]);
	}

	private static boolean isMobile(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	JSONObject checkcode(Map<String, String> p) throws JSONException {
		String phone = param(p, "phone");
		if (!isMobile(phone)) {
			return fail("1100", "请输入正确的手机号").put("data", "0");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, new String[] {code, String.valueOf(Catalog.now() + CODE_LIFETIME)});
		System.out.println("[SMS to " + phone + "] code " + code);
		return ok("1");
	}

	JSONObject checkphone(Map<String, String> p) throws JSONException {
		String phone = param(p, "phone");
		if (!isMobile(phone)) {
			return fail("1100", "请输入正确的手机号");
		}
		return ok(userByPhone(phone) == null ? "0" : "1");
	}

	JSONObject reg(Map<String, String> p) throws JSONException {
		String phone = param(p, "phone");
		String password = param(p, "password");
		if (!isMobile(phone) || password == null) {
			return fail("1100", "手机号和密码不能为空");
		}
		if (password.length() < 6 || password.length() > 24) {
			return fail("1100", "密码长度应为6-24位");
		}
		if (!codeMatches(phone, param(p, "code"))) {
			return fail("1001", "验证码错误或已过期");
		}
		if (userByPhone(phone) != null) {
			return fail("1100", "该手机号已注册，请直接登录");
		}
		return loggedIn(newUser(phone, password, null, null), p);
	}

	/** Log in with phone, e-mail or nickname and the password. */
	JSONObject login(Map<String, String> p) throws JSONException {
		String account = param(p, "account");
		String password = param(p, "password");
		if (account == null || password == null) {
			return fail("1100", "账号和密码不能为空");
		}
		for (JSONObject u : users.values()) {
			boolean named = account.equals(u.getString("phone")) || account.equalsIgnoreCase(u.getString("email"))
					|| account.equals(u.getString("nickname"));
			if (named && !u.getString("password").isEmpty() && u.getString("password").equals(password)) {
				return loggedIn(u, p);
			}
		}
		return fail("1001", "账号或密码错误");
	}

	/** Log in with phone and SMS code; a phone not yet known gets an account without password. */
	JSONObject quicklogin(Map<String, String> p) throws JSONException {
		String phone = param(p, "phone");
		if (!codeMatches(phone, param(p, "code"))) {
			return fail("1001", "验证码错误或已过期");
		}
		JSONObject u = userByPhone(phone);
		return loggedIn(u != null ? u : newUser(phone, null, null, null), p);
	}

	// ---------------------------------------------------------------- push ids, subscriptions

	JSONObject uuid(Map<String, String> p) throws JSONException {
		String uuid = param(p, "uuid");
		if (uuid == null) {
			return fail("1100", "缺少设备号");
		}
		pushIds.put(uuid, new JSONObject().put("umeng", p.containsKey("umeng") ? p.get("umeng") : "")
				.put("baiduUid", p.containsKey("baiduUid") ? p.get("baiduUid") : "")
				.put("baiduCid", p.containsKey("baiduCid") ? p.get("baiduCid") : ""));
		return ok(null);
	}

	Set<String> subsOf(String userID) {
		Set<String> s = subs.get(userID);
		if (s == null) {
			s = new LinkedHashSet<String>();
			subs.put(userID, s);
		}
		return s;
	}

	/** endID is one id or several joined by commas (the app leaves a trailing one). */
	private JSONObject changeSubs(Map<String, String> p, boolean add) throws JSONException {
		String userID = param(p, "userID");
		if (userID == null || !users.containsKey(userID)) {
			return fail("1100", "请先登录");
		}
		List<String> ids = new ArrayList<String>();
		for (String id : (param(p, "endID") == null ? "" : param(p, "endID")).split(",")) {
			if (!id.trim().isEmpty()) {
				if (catalog.dest(id.trim()) == null) {
					return fail("1100", "没有这个目的地");
				}
				ids.add(id.trim());
			}
		}
		if (ids.isEmpty()) {
			return fail("1100", "请选择目的地");
		}
		if (add) {
			subsOf(userID).addAll(ids);
		} else {
			subsOf(userID).removeAll(ids);
		}
		return ok(null).put("msg", add ? "订阅成功" : "已取消订阅");
	}

	JSONObject sub(Map<String, String> p) throws JSONException {
		return changeSubs(p, true);
	}

	JSONObject cancelsub(Map<String, String> p) throws JSONException {
		return changeSubs(p, false);
	}

	JSONObject mydest(Map<String, String> p) throws JSONException {
		String userID = param(p, "userID");
		if (userID == null) {
			return fail("1100", "请先登录");
		}
		JSONArray out = new JSONArray();
		for (String destID : subsOf(userID)) {
			out.put(catalog.destCard(catalog.dest(destID)));
		}
		return ok(out);
	}

	JSONObject dest(Map<String, String> p) throws JSONException {
		JSONObject d = catalog.dest(param(p, "destID"));
		if (d == null) {
			return fail("1111", "没有这个目的地");
		}
		String userID = param(p, "userID");
		boolean subscribed = userID != null && subsOf(userID).contains(d.getString("id"));
		return ok(catalog.destDetail(d).put("isSub", subscribed ? "1" : "0"));
	}

	// ---------------------------------------------------------------- travel box

	/** The box of the user, or of the device (uuid) when no one is logged in. */
	private static String owner(Map<String, String> p) {
		String userID = param(p, "userID");
		if (userID != null) {
			return userID;
		}
		String uuid = param(p, "uuid");
		return "uuid:" + (uuid == null ? "" : uuid);
	}

	List<JSONObject> cartOf(String owner) {
		List<JSONObject> c = carts.get(owner);
		if (c == null) {
			c = new ArrayList<JSONObject>();
			carts.put(owner, c);
		}
		return c;
	}

	/** On login, what the device put in its box before moves into the user's box. */
	private void adoptCart(Map<String, String> p, String userID) {
		String uuid = param(p, "uuid");
		if (uuid != null && carts.containsKey("uuid:" + uuid)) {
			cartOf(userID).addAll(carts.remove("uuid:" + uuid));
		}
	}

	/** Items sent as a JSON array, each with a new cart_id and a picture; null where one names no product. */
	private List<JSONObject> newItems(JSONArray items) throws JSONException {
		for (int i = 0; i < items.length(); i++) {
			JSONObject it = items.getJSONObject(i);
			if (catalog.product(it.optString("pro_id"), it.optString("pro_type")) == null) {
				return null;
			}
		}
		List<JSONObject> added = new ArrayList<JSONObject>();
		for (int i = 0; i < items.length(); i++) {
			JSONObject it = new JSONObject(items.getJSONObject(i).toString());
			it.put("cart_id", String.valueOf(nextCart++));
			it.put("img_url", Catalog.IMG);
			if (!it.has("adult_price") && it.has("price") && it.getString("pro_type").equals("wifi")) {
				it.put("adult_price", it.getString("price"));
			}
			added.add(it);
		}
		return added;
	}

	/** cart_data: a JSON array of items; each gets a cart_id and a picture. Add-ons sent with a line belong to it. */
	JSONObject cartAdd(Map<String, String> p) throws JSONException {
		JSONArray items;
		try {
			items = new JSONArray(p.get("cart_data"));
		} catch (JSONException | NullPointerException e) {
			return fail("1100", "参数错误");
		}
		if (items.length() == 0) {
			return fail("1100", "请选择产品");
		}
		List<JSONObject> added = newItems(items);
		if (added == null) {
			return fail("1101", "无对应产品");
		}
		List<JSONObject> cart = cartOf(owner(p));
		for (JSONObject it : added) {
			String line = it.optString("itinerary_id");
			for (JSONObject other : added) {
				if (!line.isEmpty() && !line.equals("0") && other.getString("pro_type").equals("itinerary")
						&& other.getString("pro_id").equals(line)) {
					lineOfItem.put(it.getString("cart_id"), other.getString("cart_id"));
				}
			}
			cart.add(it);
		}
		return ok(null).put("msg", "加入旅行箱成功");
	}

	JSONObject cartList(Map<String, String> p) throws JSONException {
		List<JSONObject> cart = cartOf(owner(p));
		if (cart.isEmpty()) {
			return fail("1111", "旅行箱是空的");
		}
		return ok(new JSONArray(cart));
	}

	/** Removes one item; removing a line removes the add-ons that came with it. */
	JSONObject delone(Map<String, String> p) throws JSONException {
		String cartID = param(p, "cart_id");
		for (List<JSONObject> cart : carts.values()) {
			for (JSONObject it : cart) {
				if (it.getString("cart_id").equals(cartID)) {
					Iterator<JSONObject> i = cart.iterator();
					while (i.hasNext()) {
						String id = i.next().getString("cart_id");
						if (id.equals(cartID) || cartID.equals(lineOfItem.get(id))) {
							i.remove();
							lineOfItem.remove(id);
						}
					}
					return ok(null).put("msg", "删除成功");
				}
			}
		}
		return fail("1003", "删除失败，该产品不在旅行箱中");
	}

	JSONObject delall(Map<String, String> p) throws JSONException {
		for (JSONObject it : cartOf(owner(p))) {
			lineOfItem.remove(it.getString("cart_id"));
		}
		cartOf(owner(p)).clear();
		return ok(null).put("msg", "已清空");
	}

	private static double total(List<JSONObject> items) {
		double sum = 0;
		for (JSONObject it : items) {
			sum += num(it.optString("total_price"));
		}
		return sum;
	}

	private JSONObject coupon(String key, String value) throws JSONException {
		JSONArray c = catalog.data.getJSONArray("coupons");
		for (int i = 0; i < c.length(); i++) {
			if (c.getJSONObject(i).getString(key).equalsIgnoreCase(value)) {
				return c.getJSONObject(i);
			}
		}
		return null;
	}

	private Set<String> couponsUsedBy(String userID) {
		Set<String> s = couponsUsed.get(userID);
		if (s == null) {
			s = new LinkedHashSet<String>();
			couponsUsed.put(userID, s);
		}
		return s;
	}

	/** Checks a coupon code against the user's box; answers the ids of the box it applies to. */
	JSONObject coupon(Map<String, String> p) throws JSONException {
		String userID = param(p, "userID");
		String code = param(p, "coupon");
		if (userID == null) {
			return fail("1100", "请先登录");
		}
		JSONObject c = code == null ? null : coupon("code", code);
		if (c == null) {
			return fail("1001", "优惠券无效");
		}
		if (couponsUsedBy(userID).contains(c.getString("coupon_id"))) {
			return fail("1001", "该优惠券已使用");
		}
		// The ui-only OrderConfirmActivity checks a code for a booking that does not go through the box
		// (its order is created from the booking itself): with an empty box the code alone is checked.
		List<JSONObject> cart = cartOf(userID);
		if (!cart.isEmpty() && total(cart) <= c.getInt("coupon_money")) {
			return fail("1100", "订单金额不足，不能使用该优惠券");
		}
		List<String> ids = new ArrayList<String>();
		for (JSONObject it : cart) {
			ids.add(it.getString("cart_id"));
		}
		return ok(new JSONObject().put("coupon_id", c.getString("coupon_id")).put("coupon_name", c.getString("coupon_name"))
				.put("coupon_money", String.valueOf(c.getInt("coupon_money"))).put("cart_id", ids.toString().replace(" ", "")));
	}

	// ---------------------------------------------------------------- orders

	/**
	 * Creates an order from the listed box items ("[1,2,3]"), taking them out of the box (the user's,
	 * or the device's when no one is logged in), or from the items themselves sent as a JSON array
	 * (OrderConfirmActivity's booking, which does not go through the box). Without a userID the
	 * phone and SMS code identify the buyer, who is found, or registered once the order can be made,
	 * and returned.
	 */
	JSONObject create(Map<String, String> p) throws JSONException {
		String name = param(p, "name");
		String phone = param(p, "phone");
		String email = param(p, "email");
		if (name == null || phone == null || email == null) {
			return fail("1100", "请填写联系人姓名、手机号和邮箱");
		}
		String userID = param(p, "userID");
		if (userID == null && !codeMatches(phone, param(p, "code"))) {
			return fail("1001", "验证码错误或已过期");
		} else if (userID != null && !users.containsKey(userID)) {
			return fail("1100", "用户不存在");
		}
		String sent = p.containsKey("cart_id") ? p.get("cart_id") : "";
		List<JSONObject> cart = cartOf(owner(p));
		List<JSONObject> items = new ArrayList<JSONObject>();
		if (sent.trim().startsWith("[{")) {
			items = newItems(new JSONArray(sent));
			if (items == null) {
				return fail("1101", "无对应产品");
			}
		}
		Set<String> wanted = new LinkedHashSet<String>();
		Matcher m = Pattern.compile("\\d+").matcher(items.isEmpty() ? sent : "");
		while (m.find()) {
			wanted.add(m.group());
		}
		for (JSONObject it : cart) {
			if (wanted.contains(it.getString("cart_id"))) {
				items.add(it);
			}
		}
		if (items.isEmpty()) {
			return fail("1100", "请选择要结算的产品");
		}
		JSONObject buyer = userID == null ? userByPhone(phone) : users.get(userID);
		JSONObject c = null;
		if (param(p, "coupon_id") != null) {
			c = coupon("coupon_id", param(p, "coupon_id"));
			if (c == null || buyer != null && couponsUsedBy(buyer.getString("userID")).contains(c.getString("coupon_id"))) {
				return fail("1001", "优惠券无效或已使用");
			}
		}
		cart.removeAll(items);
		JSONObject newlyIn = null;
		if (userID == null) {
			newlyIn = buyer != null ? buyer : newUser(phone, null, null, email);
			userID = newlyIn.getString("userID");
			adoptCart(p, userID);
		}
		double price = total(items);
		JSONObject order = new JSONObject();
		String orderID = String.valueOf(nextOrder++);
		long now = Catalog.now();
		order.put("order_id", orderID);
		order.put("order_num", "IX" + new SimpleDateFormat("yyyyMMdd").format(new Date(now * 1000)) + String.format("%04d", Integer.parseInt(orderID)));
		order.put("userID", userID);
		order.put("create_time", String.valueOf(now));
		if (c != null) {
			couponsUsedBy(userID).add(c.getString("coupon_id"));
			order.put("coupon_id", c.getString("coupon_id"));
			order.put("coupon_name", c.getString("coupon_name"));
			order.put("coupon_money", String.valueOf(c.getInt("coupon_money")));
			price = Math.max(0, price - c.getInt("coupon_money"));
		}
		order.put("order_price", money(price));
		setState(order, 1);
		order.put("pay_status", "0");
		order.put("pay_money", "0");
		order.put("contact_name", name);
		order.put("contact_phone", phone);
		order.put("contact_email", email);
		order.put("contact_message", p.containsKey("message") ? p.get("message") : "");
		order.put("plant", p.containsKey("plant") ? p.get("plant") : "");
		order.put("tel", catalog.data.getJSONObject("service").getString("tel"));
		order.put("tel_label", catalog.data.getJSONObject("service").getString("tel_label"));
		JSONArray sons = new JSONArray();
		JSONArray products = new JSONArray();
		for (JSONObject it : items) {
			lineOfItem.remove(it.getString("cart_id"));
			JSONObject son = new JSONObject(it.toString());
			if (son.getString("pro_type").equals("visa")) {
				// visa dates go to the order as dates (the order screen turns them back into times)
				for (String key : new String[] {"start_time", "end_time"}) {
					if (num(son.optString(key)) > 0) {
						son.put(key, Catalog.date((long) num(son.getString(key))));
					}
				}
			}
			sons.put(son);
			products.put(new JSONObject().put("pro_id", it.getString("pro_id")).put("pro_type", it.getString("pro_type"))
					.put("product_name", it.optString("product_name")));
		}
		order.put("order_son", sons);
		order.put("product", products);
		order.put("sons_paid", new JSONArray());
		orders.put(orderID, order);

		JSONObject data = new JSONObject().put("orderID", orderID);
		if (newlyIn != null) {
			data.put("user", userInfo(newlyIn));
		}
		return ok(data).put("msg", "下单成功");
	}

	static void setState(JSONObject order, int state) throws JSONException {
		order.put("order_state", String.valueOf(state));
		order.put("order_state_label", STATE_LABELS[state]);
	}

	JSONObject orderList(Map<String, String> p) throws JSONException {
		String userID = param(p, "userID");
		if (userID == null) {
			return fail("1100", "请先登录");
		}
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject o : orders.values()) {
			if (o.getString("userID").equals(userID)) {
				mine.add(0, o);
			}
		}
		return mine.isEmpty() ? fail("1111", "暂无订单") : ok(new JSONArray(mine));
	}

	JSONObject orderDetail(Map<String, String> p) throws JSONException {
		JSONObject o = orders.get(param(p, "orderID") == null ? "" : param(p, "orderID"));
		return o == null ? fail("1104", "订单不存在") : ok(o);
	}

	/** cause: 1-3, the reason picked in the app. Orders awaiting confirmation or payment can be cancelled. */
	JSONObject cancel(Map<String, String> p) throws JSONException {
		JSONObject o = orders.get(param(p, "orderID") == null ? "" : param(p, "orderID"));
		if (o == null || o.getString("order_state").equals("3")) {
			return fail("1104", "订单已取消或不存在");
		}
		if (o.getString("order_state").equals("4")) {
			return fail("1105", "订单已完成，不能取消");
		}
		if (num(o.getString("pay_money")) > 0) {
			return fail("1003", "订单已部分付款，请联系客服取消");
		}
		setState(o, 3);
		o.put("cause", p.containsKey("cause") ? p.get("cause") : "");
		return ok(null).put("msg", "订单已取消");
	}

	JSONObject paymoney(Map<String, String> p) throws JSONException {
		JSONObject o = orders.get(param(p, "orderID") == null ? "" : param(p, "orderID"));
		if (o == null) {
			return fail("1104", "订单不存在");
		}
		return ok(new JSONObject().put("pay_money", o.getString("pay_money")).put("total_money", o.getString("order_price")));
	}

	/** A part payment of an order: a sub-order number for the payment SDK. The payment itself never arrives here. */
	JSONObject orderson(Map<String, String> p) throws JSONException {
		JSONObject o = orders.get(param(p, "orderID") == null ? "" : param(p, "orderID"));
		if (o == null || !o.getString("order_state").equals("2")) {
			return fail("1104", "订单不存在或不能付款");
		}
		double money = num(param(p, "money") == null ? "0" : param(p, "money"));
		double left = num(o.getString("order_price")) - num(o.getString("pay_money"));
		if (money <= 0 || money > left) {
			return fail("1100", "支付金额不正确");
		}
		JSONArray sons = o.getJSONArray("sons_paid");
		String ordernum = o.getString("order_num") + "-" + (sons.length() + 1);
		sons.put(new JSONObject().put("ordernum", ordernum).put("money", money(money)).put("paid", false));
		return ok(new JSONObject().put("ordernum", ordernum));
	}

	// ---------------------------------------------------------------- visa progress

	/** Progress rows for a phone, proven by its SMS code: those in the data file and the visas of its orders. */
	JSONObject visaStatus(Map<String, String> p) throws JSONException {
		String phone = param(p, "phone");
		if (!codeMatches(phone, param(p, "code"))) {
			return fail("1001", "验证码错误或已过期");
		}
		JSONArray out = new JSONArray();
		JSONArray seed = catalog.data.getJSONArray("visaProgress");
		for (int i = 0; i < seed.length(); i++) {
			if (seed.getJSONObject(i).getString("phone").equals(phone)) {
				JSONObject row = new JSONObject(seed.getJSONObject(i).toString());
				row.remove("phone");
				out.put(row);
			}
		}
		for (JSONObject o : orders.values()) {
			JSONArray sons = o.getJSONArray("order_son");
			for (int i = 0; i < sons.length(); i++) {
				if (o.getString("contact_phone").equals(phone) && sons.getJSONObject(i).getString("pro_type").equals("visa")) {
					out.put(new JSONObject().put("admin", "签证中心").put("orderNum", o.getString("order_num"))
							.put("productName", sons.getJSONObject(i).optString("product_name"))
							.put("status", "订单" + o.getString("order_state_label")).put("tel", o.getString("tel"))
							.put("telLebal", o.getString("tel_label")));
				}
			}
		}
		return out.length() == 0 ? fail("1111", "没有查询到签证办理进度") : ok(out);
	}
}
