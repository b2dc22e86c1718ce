/*
 * Stores the product id at construction and only builds its parameters when Volley calls
 * getParams, passing the context, the request's own URL and that id to ParamsUtil.getMap.
 */
package com.ixnotix.ui;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ixnotix.net.ParamsUtil;

import java.util.Map;

/**
 * Asks mproduct/package for the add-ons of a line product (productID).
 */
class PackageRequest extends StringRequest {
	private Context context;
	private String productId;

	PackageRequest(Context context, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener,
			String productId) {
		super(method, url, listener, errorListener);
		this.context = context;
		this.productId = productId;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return ParamsUtil.getMap(context, getUrl(), productId);
	}
}
