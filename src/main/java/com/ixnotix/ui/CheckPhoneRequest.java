/*
 * Volley string request for the phone check. Its body is produced entirely by ParamsUtil.getMap
 * from the request's URL and the phone, not from the default map plus explicit keys.
 */
package com.ixnotix.ui;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ixnotix.net.ParamsUtil;

import java.util.Map;

/**
 * Asks muser/checkphone whether the phone already belongs to an account (phone).
 */
class CheckPhoneRequest extends StringRequest {
	private Context context;
	private String phone;

	CheckPhoneRequest(Context context, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener,
			String phone) {
		super(method, url, listener, errorListener);
		this.context = context;
		this.phone = phone;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// getUrl() passes this request's own URL to ParamsUtil, along with the phone.
		return ParamsUtil.getMap(context, getUrl(), phone);
	}
}
