package com.ixnotix.ui;

import com.android.volley.Response;
import com.ixnotix.results.Result;
import com.ixnotix.utils.BusinessUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of muser/unbinding, {"code","msg","data":{"platformName","uid"}}: the platform named in
 * data shows as not bound (switch off, "未绑定") and is remembered so. A code other than 0000 is
 * toasted by Result and changes nothing.
 */
class UnbindAccountSuccessListener implements Response.Listener<String> {
	private ElseAccountAcitity activity;

	UnbindAccountSuccessListener(ElseAccountAcitity activity, String uid) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		BusinessUtil.stopMyDialog();
		Result result = new Result(activity);
		String platformName;
		try {
			JSONObject json = new JSONObject(response);
			result.fromJsonToStr(json);
			if (result.getFlag() != 1) {
				return;
			}
			platformName = json.getJSONObject("data").getString("platformName");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		BindAccountSuccessListener.showBindStatus(activity, platformName, false);
		BusinessUtil.toastShort(activity, "解绑成功");
	}
}
