/*
 * Builds the form body for binding a phone: the default parameters, the stored user ID, the phone,
 * and the SMS code. The map is built in getParams, so the user ID is read when Volley builds the
 * body.
 */
package com.ixnotix.ui;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ixnotix.net.ParamsUtil;
import com.ixnotix.utils.SharepreferenceUtil;

import java.util.Map;

/**
 * Binds the phone to the logged-in user through muser/bindingphone (userID, phone, and code: the
 * SMS code sent to that phone).
 */
class BindPhoneRequest extends StringRequest {
	private Context context;
	private String phone;
	private String authCode;

	BindPhoneRequest(Context context, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener,
			String phone, String authCode) {
		super(method, url, listener, errorListener);
		this.context = context;
		this.phone = phone;
		this.authCode = authCode;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = ParamsUtil.getDefaultMap(context);
		map.put("userID", SharepreferenceUtil.getUserId(context));
		map.put("phone", phone);
		// The value stored in the authCode field goes out under the key "code".
		map.put("code", authCode);
		return map;
	}
}
