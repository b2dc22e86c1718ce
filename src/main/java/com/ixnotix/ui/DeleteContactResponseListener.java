package com.ixnotix.ui;

import com.android.volley.Response;
import com.ixnotix.utils.BusinessUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer of muser/delcontacts: once deleted the list is loaded again; another code toasts the
 * server's msg.
 */
class DeleteContactResponseListener implements Response.Listener<String> {
	private ConstantPepleActivity activity;

	DeleteContactResponseListener(ConstantPepleActivity activity) {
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
		BusinessUtil.toastShort(activity, "删除成功");
		activity.loadContactList(0);
	}
}
