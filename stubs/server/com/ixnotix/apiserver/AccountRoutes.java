package com.ixnotix.apiserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.ixnotix.apiserver.Catalog.fail;
import static com.ixnotix.apiserver.Catalog.ok;
import static com.ixnotix.apiserver.Catalog.param;

/**
 * Stand-in for the app's API server, which cannot be had: the account settings of the ui-only
 * screens, on the users the Shop keeps. Binding a phone (with the SMS code sent to it), setting or
 * changing the password, and binding third-party accounts (WeChat, QQ, Sina Weibo), which are kept
 * in the user's record under "bindings": {platformName: {"uid", "accessToken"}}.
 */
class AccountRoutes {
	static final List<String> PLATFORMS = Arrays.asList("weixin", "qq", "sina");

	private final Shop shop;

	AccountRoutes(Shop shop) {
		this.shop = shop;
	}

	private JSONObject user(Map<String, String> p) {
		String userID = param(p, "userID");
		return userID == null ? null : shop.users.get(userID);
	}

	/** muser/bindingphone: userID, phone, code (the last SMS code sent to that phone, unexpired). */
	JSONObject bindingphone(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("1100", "请先登录");
		}
		String phone = param(p, "phone");
		if (phone == null || !phone.matches("1\\d{10}")) {
			return fail("1100", "请输入正确的手机号");
		}
		String code = param(p, "code");
		String[] sent = shop.codes.get(phone);
		if (sent == null || code == null || !sent[0].equals(code) || Catalog.now() > Long.parseLong(sent[1])) {
			return fail("1001", "验证码错误或已过期");
		}
		JSONObject owner = shop.userByPhone(phone);
		if (owner != null && owner != u) {
			return fail("1100", "该手机号已注册，不能绑定");
		}
		u.put("phone", phone);
		return ok(new JSONObject().put("userID", u.getString("userID")).put("phone", phone)).put("msg", "绑定成功");
	}

	/**
	 * muser/password: userID, oldPassword, newPassword (6-24 characters). A user who has a password
	 * must give it as oldPassword; one who has none yet (SMS-code account) sets the first.
	 */
	JSONObject password(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("1100", "请先登录");
		}
		String newPassword = param(p, "newPassword");
		if (newPassword == null || newPassword.length() < 6 || newPassword.length() > 24) {
			return fail("1100", "新密码长度应为6-24位");
		}
		String current = u.getString("password");
		if (!current.isEmpty() && !current.equals(param(p, "oldPassword"))) {
			return fail("1001", "当前密码错误");
		}
		u.put("password", newPassword);
		return ok(null).put("msg", current.isEmpty() ? "密码设置成功" : "密码修改成功");
	}

	private JSONObject bindings(JSONObject u) throws JSONException {
		JSONObject b = u.optJSONObject("bindings");
		if (b == null) {
			b = new JSONObject();
			u.put("bindings", b);
		}
		return b;
	}

	/**
	 * muser/binding: userID, platformName, bindUid, accessToken. A platform account can be bound to
	 * one user, and a user binds one account a platform.
	 */
	JSONObject binding(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("1100", "请先登录");
		}
		String platform = param(p, "platformName");
		String uid = param(p, "bindUid");
		String token = param(p, "accessToken");
		if (!PLATFORMS.contains(platform)) {
			return fail("1100", "不支持该平台");
		}
		if (uid == null || token == null) {
			return fail("1100", "授权信息不完整");
		}
		for (JSONObject other : shop.users.values()) {
			JSONObject b = other.optJSONObject("bindings");
			if (other != u && b != null && b.has(platform) && b.getJSONObject(platform).getString("uid").equals(uid)) {
				return fail("1100", "该账号已绑定其他用户");
			}
		}
		JSONObject mine = bindings(u);
		if (mine.has(platform) && !mine.getJSONObject(platform).getString("uid").equals(uid)) {
			return fail("1100", "已绑定其他账号，请先解绑");
		}
		mine.put(platform, new JSONObject().put("uid", uid).put("accessToken", token));
		return ok(new JSONObject().put("platformName", platform).put("uid", uid)).put("msg", "绑定成功");
	}

	/**
	 * muser/unbinding: userID, platformName, uid, accessToken. The uid must be the bound one; a
	 * platform with nothing bound is already as asked.
	 */
	JSONObject unbinding(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("1100", "请先登录");
		}
		String platform = param(p, "platformName");
		String uid = param(p, "uid");
		if (!PLATFORMS.contains(platform)) {
			return fail("1100", "不支持该平台");
		}
		JSONObject mine = bindings(u);
		if (mine.has(platform) && !mine.getJSONObject(platform).getString("uid").equals(uid)) {
			return fail("1100", "授权账号与绑定账号不一致");
		}
		mine.remove(platform);
		return ok(new JSONObject().put("platformName", platform).put("uid", uid == null ? "" : uid)).put("msg", "解绑成功");
	}
}
