/*
 * A Volley string request that stores the destination id string and reads the user id only when
 * Volley asks for the parameters, so the id sent is the one saved at sending time.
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
 * Subscribes the logged-in user to destinations through mlocal/sub (endID: one id or a
 * comma-joined list, userID).
 */
class SubscribeRequest extends StringRequest {
	private Context context;
	private String endId;

	SubscribeRequest(Context context, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener,
			String endId) {
		super(method, url, listener, errorListener);
		this.context = context;
		this.endId = endId;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// The arguments go to ParamsUtil.getMap in the order endId, then user id, after this
		// request's URL; the map is rebuilt on every call.
		return ParamsUtil.getMap(context, getUrl(), endId,
				SharepreferenceUtil.getUserId(context));
	}
}
