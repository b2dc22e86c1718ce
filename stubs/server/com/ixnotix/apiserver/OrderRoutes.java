package com.ixnotix.apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.ixnotix.apiserver.Catalog.fail;
import static com.ixnotix.apiserver.Catalog.ok;
import static com.ixnotix.apiserver.Catalog.param;

/**
 * Stand-in for the app's API server, which cannot be had: a user's coupons by state
 * (muser/coupon, for "我的优惠券"). The coupons are the data file's "coupons" (the codes
 * morder/coupon accepts) and "expiredCoupons" (codes whose end_time has passed, which
 * morder/coupon does not know). A coupon is used once an order of the user carries it (Shop's
 * orders, morder/create); expired once its end_time (yyyy-MM-dd, if it has one) is before today.
 */
class OrderRoutes {
	private final Catalog catalog;
	private final Shop shop;

	OrderRoutes(Catalog catalog, Shop shop) {
		this.catalog = catalog;
		this.shop = shop;
	}

	/** Every coupon of the data file by coupon_id, those morder/coupon accepts first. */
	private Map<String, JSONObject> allCoupons() throws JSONException {
		Map<String, JSONObject> all = new LinkedHashMap<String, JSONObject>();
		for (String key : new String[] {"coupons", "expiredCoupons"}) {
			JSONArray c = catalog.data.optJSONArray(key);
			for (int i = 0; c != null && i < c.length(); i++) {
				all.put(c.getJSONObject(i).getString("coupon_id"), c.getJSONObject(i));
			}
		}
		return all;
	}

	private static boolean expired(JSONObject coupon) {
		String end = coupon.optString("end_time");
		return !end.isEmpty() && LocalDate.parse(end).isBefore(LocalDate.now());
	}

	private static JSONObject card(JSONObject coupon) throws JSONException {
		return new JSONObject().put("coupon_id", coupon.getString("coupon_id")).put("code", coupon.getString("code"))
				.put("coupon_name", coupon.getString("coupon_name"))
				.put("coupon_money", String.valueOf(coupon.getInt("coupon_money")))
				.put("end_time", coupon.optString("end_time"));
	}

	/**
	 * The logged-in user's coupons in one state (userID; state "1" unused, the default, "2" used,
	 * "3" expired). A used one tells the order it went to (order_num) and the day (use_time).
	 */
	JSONObject coupon(Map<String, String> p) throws JSONException {
		String userID = param(p, "userID");
		if (userID == null || !shop.users.containsKey(userID)) {
			return fail("1100", "请先登录");
		}
		String state = param(p, "state") == null ? "1" : param(p, "state");
		Map<String, JSONObject> all = allCoupons();
		Map<String, JSONObject> usedOn = new LinkedHashMap<String, JSONObject>(); // coupon_id -> order
		for (JSONObject order : shop.orders.values()) {
			if (order.getString("userID").equals(userID) && order.has("coupon_id")) {
				usedOn.put(order.getString("coupon_id"), order);
			}
		}
		JSONArray out = new JSONArray();
		if (state.equals("2")) {
			for (JSONObject order : usedOn.values()) {
				JSONObject c = all.get(order.getString("coupon_id"));
				out.put(card(c).put("order_num", order.getString("order_num"))
						.put("use_time", Catalog.date(Long.parseLong(order.getString("create_time")))));
			}
		} else if (state.equals("1") || state.equals("3")) {
			for (JSONObject c : all.values()) {
				if (!usedOn.containsKey(c.getString("coupon_id")) && expired(c) == state.equals("3")) {
					out.put(card(c));
				}
			}
		} else {
			return fail("1100", "优惠券状态有误");
		}
		if (out.length() == 0) {
			return fail("1111", state.equals("1") ? "暂无未使用的优惠券" : state.equals("2") ? "暂无已使用的优惠券" : "暂无已过期的优惠券");
		}
		return ok(out);
	}
}
