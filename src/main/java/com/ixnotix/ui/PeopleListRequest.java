package com.ixnotix.ui;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ixnotix.net.ParamsUtil;
import com.ixnotix.utils.SharepreferenceUtil;

import java.util.Map;

/**
 * Asks muser/contactslist for the frequent contacts of the logged-in user (userID; without a
 * login the server answers that one is needed).
 */
class PeopleListRequest extends StringRequest {
	private Context context;

	PeopleListRequest(Context context, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.context = context;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = ParamsUtil.getDefaultMap(context);
		if (SharepreferenceUtil.getUserId(context) != null) {
			map.put("userID", SharepreferenceUtil.getUserId(context));
		}
		return map;
	}
}
