package com.ixnotix.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.ixnotix.R;
import com.ixnotix.results.Result;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.SharepreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of muser/binding, {"code","msg","data":{"platformName","uid"}}: the platform named in
 * data shows as bound (switch on, "已绑定") and is remembered so. A code other than 0000 is
 * toasted by Result and changes nothing.
 */
class BindAccountSuccessListener implements Response.Listener<String> {
	private ElseAccountAcitity activity;

	BindAccountSuccessListener(ElseAccountAcitity activity, String bindUid) {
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
		showBindStatus(activity, platformName, true);
		BusinessUtil.toastShort(activity, "绑定成功");
	}

	/**
	 * Stores the bind status of the platform ("weixin", "qq" or "sina") and shows it on its switch
	 * and status text.
	 */
	static void showBindStatus(ElseAccountAcitity activity, String platformName, boolean bound) {
		String status = bound ? "1" : "0";
		ImageView switchView;
		TextView statusView;
		if ("weixin".equals(platformName)) {
			SharepreferenceUtil.setWeixinBindStatus(activity, status);
			switchView = activity.weixinSwitch;
			statusView = activity.weixinStatusView;
		} else if ("qq".equals(platformName)) {
			SharepreferenceUtil.setQqBindStatus(activity, status);
			switchView = activity.qqSwitch;
			statusView = activity.qqStatusView;
		} else if ("sina".equals(platformName)) {
			SharepreferenceUtil.setSinaBindStatus(activity, status);
			switchView = activity.sinaSwitch;
			statusView = activity.sinaStatusView;
		} else {
			return;
		}
		switchView.setSelected(bound);
		statusView.setText(activity.getString(bound ? R.string.already_bound : R.string.not_bound));
	}
}
