/*
 * Builds the form body for binding a platform account: the default parameters, the stored user ID,
 * and the platform name, uid and access token given to the constructor. getParams builds the map,
 * so the user ID is read when Volley builds the body.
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
 * Binds a platform account to the logged-in user through muser/binding (userID, platformName,
 * bindUid, accessToken).
 */
class BindAccountRequest extends StringRequest {
	private Context context;
	private String platformName;
	private String bindUid;
	private String accessToken;

	BindAccountRequest(Context context, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener,
			String platformName, String bindUid, String accessToken) {
		super(method, url, listener, errorListener);
		this.context = context;
		this.platformName = platformName;
		this.bindUid = bindUid;
		this.accessToken = accessToken;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = ParamsUtil.getDefaultMap(context);
		// Unlike AddContactRequest, userID is put with no null check, so it carries whatever
		// SharepreferenceUtil returns at send time.
		map.put("userID", SharepreferenceUtil.getUserId(context));
		map.put("platformName", platformName);
		map.put("bindUid", bindUid);
		map.put("accessToken", accessToken);
		return map;
	}
}
