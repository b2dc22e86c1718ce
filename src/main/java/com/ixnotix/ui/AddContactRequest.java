/*
 * Builds the form body for adding a contact: the default parameters from ParamsUtil, plus the
 * name, phone, email and address given to the constructor. The map is built in getParams, so the
 * stored user ID is read when Volley builds the body, not when the request is created.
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
 * Adds a frequent contact of the logged-in user with muser/addcontacts (userID, name, phone,
 * email, address).
 */
class AddContactRequest extends StringRequest {
	private Context context;
	private String name;
	private String phone;
	private String email;
	private String address;

	AddContactRequest(Context context, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener,
			String name, String phone, String email, String address) {
		super(method, url, listener, errorListener);
		this.context = context;
		this.name = name;
		this.phone = phone;
		this.email = email;
		this.address = address;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = ParamsUtil.getDefaultMap(context);
		// userID is added only when a user ID is stored; with none, the request goes out without
		// that key.
		if (SharepreferenceUtil.getUserId(context) != null) {
			map.put("userID", SharepreferenceUtil.getUserId(context));
		}
		map.put("name", name);
		map.put("phone", phone);
		map.put("email", email);
		map.put("address", address);
		return map;
	}
}
