/*
 * Builds the form body for posting a review: the default parameters, orderID and content, and
 * imageStr when one is given. Everything is read from the fields when Volley builds the body.
 */
package com.ixnotix.ui;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ixnotix.net.ParamsUtil;

import java.util.Map;

/**
 * Sends a review to morder/comment: orderID, content, and imageStr, the JSON array of the
 * Base64-encoded JPEG photos.
 */
class CommentRequest extends StringRequest {
	private Context context;
	private String orderId;
	private String content;
	private String imageStr;

	CommentRequest(Context context, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener,
			String orderId, String content, String imageStr) {
		super(method, url, listener, errorListener);
		this.context = context;
		this.orderId = orderId;
		this.content = content;
		this.imageStr = imageStr;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = ParamsUtil.getDefaultMap(context);
		map.put("orderID", orderId);
		map.put("content", content);
		// A review without photos passes null, and then the imageStr key is left out entirely
		// instead of being sent empty.
		if (imageStr != null) {
			map.put("imageStr", imageStr);
		}
		return map;
	}
}
