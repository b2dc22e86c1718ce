/*
 * Builds the form body for fetching a review: the default parameters plus orderID. getParams
 * builds the map, so the defaults are computed when Volley builds the body.
 */
package com.ixnotix.ui;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ixnotix.net.ParamsUtil;

import java.util.Map;

/**
 * Asks morder/commentdetail for the review of an order (orderID).
 */
class CommentDetailRequest extends StringRequest {
	private Context context;
	private String orderId;

	CommentDetailRequest(Context context, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener,
			String orderId) {
		super(method, url, listener, errorListener);
		this.context = context;
		this.orderId = orderId;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = ParamsUtil.getDefaultMap(context);
		map.put("orderID", orderId);
		return map;
	}
}
