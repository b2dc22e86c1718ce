package com.ixnotix.ui;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ixnotix.net.ParamsUtil;
import com.ixnotix.utils.SharepreferenceUtil;

import java.util.Map;

/**
 * Asks mdest/detail for a destination's page (destID). A logged-in user's userID goes along, so
 * the answer tells whether that user subscribed to it.
 */
class DetailRequest extends StringRequest {
	private Context context;
	private String destId;

	DetailRequest(Context context, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener,
			String destId) {
		super(method, url, listener, errorListener);
		this.context = context;
		this.destId = destId;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = ParamsUtil.getDefaultMap(context);
		// 目的地编号
		map.put("destID", destId);
		// 用户编号：未登录时不传
		if (SharepreferenceUtil.getUserId(context) != null) {
			map.put("userID", SharepreferenceUtil.getUserId(context));
		}
		return map;
	}
}
