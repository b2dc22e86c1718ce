package com.ixnotix.ui;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnotix.utils.BusinessUtil;

/**
 * mindex/theme failed: the loading bar goes and the page stays hidden.
 */
class ThemeErrorListener implements Response.ErrorListener {
	private ThemeActivity activity;

	ThemeErrorListener(ThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.loadingBar.setVisibility(View.GONE);
		BusinessUtil.toastShort(activity, "专题加载失败，请稍后再试");
	}
}
