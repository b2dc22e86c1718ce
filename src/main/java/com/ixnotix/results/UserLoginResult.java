package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.MethodUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：解析登录、快速登录、注册返回的用户信息
 * Reply: {"code":"0000","data":{"userID","nickname","phone","password","email","sub"?}}, the
 * same user block as the order-create reply. password is a flag ("1" the user has a password,
 * "0" not yet), never the password itself.
 */
public class UserLoginResult {
	private Context mContext;
	private String userID;
	private String nickname;
	private String phone;
	private String password;
	private String email;

	public UserLoginResult(Context context) {
		this.mContext = context;
	}

	/**
	 * On "0000" all five user keys are required. A "sub" string (the user's subscribed
	 * destinations) replaces the push tags of this device. Any other code toasts msg and leaves
	 * userID null, which the callers read as a failed login.
	 */
	public void fromJsonToStr(JSONObject jsonObject) throws JSONException {
		if (jsonObject.getString("code").equals("0000")) {
			JSONObject jsonUnit = jsonObject.getJSONObject("data");
			userID = jsonUnit.getString("userID");
			nickname = jsonUnit.getString("nickname");
			phone = jsonUnit.getString("phone");
			password = jsonUnit.getString("password");
			email = jsonUnit.getString("email");
			if (jsonUnit.has("sub")) {
				MethodUtils.getSub(jsonUnit, mContext);
			}
		} else {
			BusinessUtil.toastShort(mContext, jsonObject.getString("msg"));
		}
	}

	public String getUserID() {
		return userID;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhone() {
		return phone;
	}

	public String getPassword() {
		return password;
	}

	public String getEmail() {
		return email;
	}

}
