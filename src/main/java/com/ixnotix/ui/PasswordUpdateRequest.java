package com.ixnotix.ui;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ixnotix.net.ParamsUtil;

import java.util.Map;

/**
 * Sets a new password through muser/password with what the screen validated: userID (the
 * screen's userToken), oldPassword (empty when the user has none yet) and newPassword.
 */
class PasswordUpdateRequest extends StringRequest {
	private UpdatePasswordActivity activity;

	PasswordUpdateRequest(UpdatePasswordActivity activity, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.activity = activity;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = ParamsUtil.getDefaultMap(activity);
		map.put("userID", activity.userToken);
		map.put("oldPassword", activity.oldPassword);
		map.put("newPassword", activity.newPassword);
		return map;
	}
}
