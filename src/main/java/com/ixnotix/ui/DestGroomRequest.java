/*
 * A Volley string request whose parameters are only the default map from the context; the method,
 * URL and both listeners pass straight to StringRequest.
 */
package com.ixnotix.ui;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ixnotix.net.ParamsUtil;

import java.util.Map;

/**
 * Asks mlocal/destgroom for the recommended destinations; only the default parameters are sent.
 */
class DestGroomRequest extends StringRequest {
	/**
	 * Kept for getParams, which Volley calls later when it builds the body.
	 */
	private Context context;

	DestGroomRequest(Context context, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.context = context;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return ParamsUtil.getDefaultMap(context);
	}
}
