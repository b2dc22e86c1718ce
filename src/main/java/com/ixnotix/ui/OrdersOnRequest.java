/*
 * A StringRequest that keeps the order id and price from its constructor and only when Volley asks
 * for its parameters hands them, with the context and the request's own URL, to ParamsUtil.getMap.
 */
package com.ixnotix.ui;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ixnotix.net.ParamsUtil;

import java.util.Map;

/**
 * Asks morder/orderson for the part order of this payment (orderID, money).
 */
class OrdersOnRequest extends StringRequest {
	private Context context;
	private String orderId;
	private String price;

	OrdersOnRequest(Context context, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener,
			String orderId, String price) {
		super(method, url, listener, errorListener);
		this.context = context;
		this.orderId = orderId;
		this.price = price;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return ParamsUtil.getMap(context, getUrl(), orderId, price);
	}
}
