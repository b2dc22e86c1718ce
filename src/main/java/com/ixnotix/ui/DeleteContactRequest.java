/*
 * Builds the form parameters for deleting one contact. Volley calls getParams when it encodes a
 * request body (POST or PUT), so the default map, the stored user id and the contact id are read
 * then, not at construction.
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
 * Deletes a frequent contact of the logged-in user with muser/delcontacts (userID, id).
 */
class DeleteContactRequest extends StringRequest {
	private Context context;
	private String id;

	DeleteContactRequest(Context context, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener,
			String id) {
		super(method, url, listener, errorListener);
		this.context = context;
		this.id = id;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = ParamsUtil.getDefaultMap(context);
		// With no stored user id, userID is left out and the map holds only the defaults and id.
		if (SharepreferenceUtil.getUserId(context) != null) {
			map.put("userID", SharepreferenceUtil.getUserId(context));
		}
		map.put("id", id);
		return map;
	}
}
