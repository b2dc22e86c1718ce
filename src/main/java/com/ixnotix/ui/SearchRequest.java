/*
 * A Volley string request that keeps the context and keyword from construction and builds its form
 * parameters only when Volley asks for the body.
 */
package com.ixnotix.ui;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ixnotix.net.ParamsUtil;

import java.util.Map;

/**
 * Asks mproduct/search whether anything matches the keyword (keyword).
 */
class SearchRequest extends StringRequest {
	private Context context;
	private String keyword;

	SearchRequest(Context context, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener,
			String keyword) {
		super(method, url, listener, errorListener);
		this.context = context;
		this.keyword = keyword;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// ParamsUtil.getMap gets this request's own URL along with the keyword, and the map is
		// built anew on each call rather than kept in a field.
		return ParamsUtil.getMap(context, getUrl(), keyword);
	}
}
