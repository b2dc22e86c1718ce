/*
 * A Volley string request that adds the theme id to the app's default parameter map each time
 * Volley builds the request body.
 */
package com.ixnotix.ui;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ixnotix.net.ParamsUtil;

import java.util.Map;

/**
 * Asks mindex/theme for one theme page (themeID).
 */
class ThemeRequest extends StringRequest {
	private Context context;
	private String themeId;

	ThemeRequest(Context context, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener,
			String themeId) {
		super(method, url, listener, errorListener);
		this.context = context;
		this.themeId = themeId;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = ParamsUtil.getDefaultMap(context);
		// The parameter name is fixed here, unlike SearchRequest, which leaves its parameters to
		// ParamsUtil.getMap with the URL.
		map.put("themeID", themeId);
		return map;
	}
}
