package com.ixnotix.apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.ixnotix.apiserver.Catalog.fail;
import static com.ixnotix.apiserver.Catalog.ok;
import static com.ixnotix.apiserver.Catalog.param;

/**
 * Stand-in for the app's API server, which cannot be had: a user's frequent contacts
 * (muser/contactslist, addcontacts, updatecontacts, delcontacts; seeded from the data file's
 * "contacts") and the reviews of completed orders (morder/commentpreinstall, comment,
 * commentdetail; preset phrases from "commentPhrases"). State is in memory, like Shop's.
 */
class EvaluateRoutes {
	static final int MAX_IMAGES = 9;

	private final Catalog catalog;
	private final Shop shop;
	final Map<String, List<JSONObject>> contacts = new HashMap<String, List<JSONObject>>(); // userID -> contacts
	final Map<String, JSONObject> comments = new HashMap<String, JSONObject>(); // orderID -> review
	private int nextContact = 1;

	EvaluateRoutes(Catalog catalog, Shop shop) throws JSONException {
		this.catalog = catalog;
		this.shop = shop;
		JSONArray seed = catalog.data.getJSONArray("contacts");
		for (int i = 0; i < seed.length(); i++) {
			JSONObject c = new JSONObject(seed.getJSONObject(i).toString());
			String userID = (String) c.remove("userID");
			c.put("id", String.valueOf(nextContact++));
			contactsOf(userID).add(c);
		}
	}

	// ---------------------------------------------------------------- frequent contacts

	private List<JSONObject> contactsOf(String userID) {
		List<JSONObject> list = contacts.get(userID);
		if (list == null) {
			list = new ArrayList<JSONObject>();
			contacts.put(userID, list);
		}
		return list;
	}

	private JSONObject contact(String userID, String id) throws JSONException {
		for (JSONObject c : contactsOf(userID)) {
			if (c.getString("id").equals(id)) {
				return c;
			}
		}
		return null;
	}

	/** The error of a contact form, or null when name, mobile number and e-mail are fine. */
	private static JSONObject badContact(Map<String, String> p) throws JSONException {
		String phone = param(p, "phone");
		String email = param(p, "email");
		if (param(p, "name") == null) {
			return fail("1100", "姓名不能为空");
		}
		if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
			return fail("1100", "请输入正确格式的手机号");
		}
		if (email == null || !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
			return fail("1100", "请输入正确格式的邮箱");
		}
		return null;
	}

	private static void fill(JSONObject c, Map<String, String> p) throws JSONException {
		c.put("name", param(p, "name"));
		c.put("phone", param(p, "phone"));
		c.put("email", param(p, "email"));
		c.put("address", param(p, "address") == null ? "" : param(p, "address"));
	}

	private JSONObject noUser(String userID) throws JSONException {
		if (userID == null) {
			return fail("1100", "请先登录");
		}
		if (!shop.users.containsKey(userID)) {
			return fail("1100", "用户不存在");
		}
		return null;
	}

	JSONObject contactslist(Map<String, String> p) throws JSONException {
		String userID = param(p, "userID");
		JSONObject error = noUser(userID);
		return error != null ? error : ok(new JSONArray(contactsOf(userID)));
	}

	JSONObject addcontacts(Map<String, String> p) throws JSONException {
		String userID = param(p, "userID");
		JSONObject error = noUser(userID);
		if (error == null) {
			error = badContact(p);
		}
		if (error != null) {
			return error;
		}
		JSONObject c = new JSONObject().put("id", String.valueOf(nextContact++));
		fill(c, p);
		contactsOf(userID).add(c);
		return ok(c).put("msg", "添加成功");
	}

	JSONObject updatecontacts(Map<String, String> p) throws JSONException {
		String userID = param(p, "userID");
		JSONObject error = noUser(userID);
		if (error != null) {
			return error;
		}
		JSONObject c = contact(userID, param(p, "cid") == null ? "" : param(p, "cid"));
		if (c == null) {
			return fail("1104", "联系人不存在");
		}
		error = badContact(p);
		if (error != null) {
			return error;
		}
		fill(c, p);
		return ok(c).put("msg", "修改成功");
	}

	JSONObject delcontacts(Map<String, String> p) throws JSONException {
		String userID = param(p, "userID");
		JSONObject error = noUser(userID);
		if (error != null) {
			return error;
		}
		JSONObject c = contact(userID, param(p, "id") == null ? "" : param(p, "id"));
		if (c == null) {
			return fail("1104", "联系人不存在");
		}
		contactsOf(userID).remove(c);
		return ok(null).put("msg", "删除成功");
	}

	// ---------------------------------------------------------------- reviews

	private JSONObject order(Map<String, String> p) {
		return shop.orders.get(param(p, "orderID") == null ? "" : param(p, "orderID"));
	}

	/** The phrases for the order's product types, in the order of its products, then the general ones. */
	JSONObject commentpreinstall(Map<String, String> p) throws JSONException {
		JSONObject o = order(p);
		if (o == null) {
			return fail("1104", "订单不存在");
		}
		JSONObject phrases = catalog.data.getJSONObject("commentPhrases");
		List<String> kinds = new ArrayList<String>();
		JSONArray products = o.getJSONArray("product");
		for (int i = 0; i < products.length(); i++) {
			kinds.add(products.getJSONObject(i).getString("pro_type"));
		}
		kinds.add("all");
		Set<String> out = new LinkedHashSet<String>();
		for (String kind : kinds) {
			JSONArray list = phrases.optJSONArray(kind);
			for (int i = 0; list != null && i < list.length(); i++) {
				out.add(list.getString(i));
			}
		}
		return ok(new JSONArray(out));
	}

	/**
	 * A review of a completed order, once: its text and up to 9 photos (imageStr, a JSON array of
	 * Base64 pictures). Each photo must decode; the review shows them as pictures under /img/comment/.
	 */
	JSONObject comment(Map<String, String> p) throws JSONException {
		JSONObject o = order(p);
		if (o == null) {
			return fail("1104", "订单不存在");
		}
		if (!o.getString("order_state").equals("4")) {
			return fail("1105", "订单完成后才能评价");
		}
		String orderID = o.getString("order_id");
		if (comments.containsKey(orderID)) {
			return fail("1106", "该订单已评价");
		}
		String content = param(p, "content");
		if (content == null) {
			return fail("1100", "评价内容不可以为空");
		}
		JSONArray images;
		try {
			images = new JSONArray(param(p, "imageStr") == null ? "[]" : param(p, "imageStr"));
		} catch (JSONException e) {
			return fail("1100", "图片格式不正确");
		}
		if (images.length() > MAX_IMAGES) {
			return fail("1100", "最多只能上传" + MAX_IMAGES + "张图片");
		}
		JSONArray urls = new JSONArray();
		for (int i = 0; i < images.length(); i++) {
			byte[] picture;
			try {
				picture = Base64.getDecoder().decode(images.optString(i, ""));
			} catch (IllegalArgumentException e) {
				picture = new byte[0];
			}
			if (picture.length == 0) {
				return fail("1100", "图片格式不正确");
			}
			urls.put(Catalog.HOST + "/img/comment/" + orderID + "-" + (i + 1) + ".jpg");
		}
		JSONObject review = new JSONObject().put("orderID", orderID).put("content", content).put("images", urls)
				.put("create_time", String.valueOf(Catalog.now()));
		comments.put(orderID, review);
		return ok(null).put("msg", "评价成功");
	}

	JSONObject commentdetail(Map<String, String> p) throws JSONException {
		JSONObject o = order(p);
		if (o == null) {
			return fail("1104", "订单不存在");
		}
		JSONObject review = comments.get(o.getString("order_id"));
		if (review == null) {
			return fail("1111", "该订单还没有评价");
		}
		return ok(new JSONObject().put("content", review.getString("content")).put("images", review.getJSONArray("images"))
				.put("create_time", review.getString("create_time")));
	}
}
