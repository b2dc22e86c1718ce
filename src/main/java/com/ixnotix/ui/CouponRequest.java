/*
 * Volley string request that checks a coupon. Its body comes entirely from ParamsUtil.getMap,
 * given the request's URL, the stored user ID and the code. The user ID is read when Volley builds
 * the body.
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
 * Checks a coupon code with morder/coupon for the logged-in user (userID, coupon).
 */
class CouponRequest extends StringRequest {
	private Context context;
	private String couponCode;

	CouponRequest(Context context, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener,
			String couponCode) {
		super(method, url, listener, errorListener);
		this.context = context;
		this.couponCode = couponCode;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// The argument order is the URL, then the user ID, then the coupon code.
		return ParamsUtil.getMap(context, getUrl(), SharepreferenceUtil.getUserId(context), couponCode);
	}
}
