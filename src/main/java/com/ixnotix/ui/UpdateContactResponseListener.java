package com.ixnotix.ui;

import com.android.volley.Response;
import com.ixnotix.utils.BusinessUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer of muser/updatecontacts: once saved the screen closes and the list (reloaded in its
 * onResume) shows the contact; another code toasts the server's msg and keeps the form.
 */
class UpdateContactResponseListener implements Response.Listener<String> {
	private ConstantPeopleEditActivity activity;

	UpdateContactResponseListener(ConstantPeopleEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		BusinessUtil.stopMyDialog();
		try {
			JSONObject json = new JSONObject(response);
			if (!json.getString("code").equals("0000")) {
				BusinessUtil.toastShort(activity, json.getString("msg"));
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		BusinessUtil.toastShort(activity, "修改成功");
		activity.finish();
	}
}
