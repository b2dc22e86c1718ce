package com.ixnotix.ui;

import com.android.volley.Response;
import com.ixnotix.R;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.SharepreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of muser/password: on "0000" the user now has a password (flag "1") and the screen
 * closes; any other code shows msg in the screen's message line, as a failed check does.
 */
class UpdateSuccessListener implements Response.Listener<String> {
	private UpdatePasswordActivity activity;

	UpdateSuccessListener(UpdatePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json.getString("code").equals("0000")) {
				BusinessUtil.toastShort(activity, "0".equals(activity.passwordState) ? "密码设置成功" : "密码修改成功");
				SharepreferenceUtil.setUserPasswordFlag(activity, "1");
				activity.finish();
			} else {
				activity.messageView.setText(json.getString("msg"));
				activity.messageView.setBackgroundColor(activity.getResources().getColor(R.color.update_password_background));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
