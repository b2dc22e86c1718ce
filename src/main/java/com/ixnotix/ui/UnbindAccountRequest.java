/*
 * A Volley string request that keeps the platform name, uid and access token from construction
 * and, when Volley asks for the body, puts them with the saved user id into ParamsUtil's default
 * map.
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
 * Unbinds a platform account from the logged-in user through muser/unbinding (userID,
 * platformName, uid, accessToken).
 */
class UnbindAccountRequest extends StringRequest {
	private Context context;
	private String platformName;
	private String uid;
	private String accessToken;

	UnbindAccountRequest(Context context, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener,
			String platformName, String uid, String accessToken) {
		super(method, url, listener, errorListener);
		this.context = context;
		this.platformName = platformName;
		this.uid = uid;
		this.accessToken = accessToken;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = ParamsUtil.getDefaultMap(context);
		// The user id is read from SharepreferenceUtil at send time rather than passed in, so it
		// belongs to whoever is logged in when the request goes out.
		map.put("userID", SharepreferenceUtil.getUserId(context));
		// The platform name is sent as given; the answer's data echoes it back, and
		// UnbindAccountSuccessListener uses it to pick the switch to turn off.
		map.put("platformName", platformName);
		map.put("uid", uid);
		map.put("accessToken", accessToken);
		return map;
	}
}
