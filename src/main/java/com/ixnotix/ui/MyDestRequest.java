/*
 * Sends parameters built by ParamsUtil.getMap from the context, this request's URL and the stored
 * user id, instead of the default map the other requests here use.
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
 * Asks mlocal/mydest for the destinations the logged-in user subscribed to (userID).
 */
class MyDestRequest extends StringRequest {
	private Context context;

	MyDestRequest(Context context, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.context = context;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// getUrl supplies this request's own URL. The stored user id is passed without a null
		// check, unlike the requests that leave userID out.
		return ParamsUtil.getMap(context, getUrl(), SharepreferenceUtil.getUserId(context));
	}
}
