package com.ixnotix.ui;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ixnotix.net.ParamsUtil;

import java.util.Map;

/**
 * Sends an SMS code to the phone through muser/checkcode (phone); the activity calls the argument authCode, it is the phone the code goes to.
 */
class VerifyCodeRequest extends StringRequest {
	private Context context;
	private String authCode;

	VerifyCodeRequest(Context context, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener,
			String authCode) {
		super(method, url, listener, errorListener);
		this.context = context;
		this.authCode = authCode;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return ParamsUtil.getMap(context, getUrl(), authCode);
	}
}
