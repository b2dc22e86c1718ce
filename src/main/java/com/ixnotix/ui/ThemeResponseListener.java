package com.ixnotix.ui;

import android.view.View;

import com.android.volley.Response;
import com.ixnotix.adapter.ThemeContentAdapter;
import com.ixnotix.adapter.TodayThrowOrderAdapter;
import com.ixnotix.beans.ThemeProductBean;
import com.ixnotix.beans.TodayThrowOrderBean;
import com.ixnotix.utils.BusinessUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the answer of mindex/theme: {"code":"0000","data":{"title","name","subtitle","share_url",
 * "content":[{"image","title","content"}],"product":[product rows as in the search results]}}.
 * The title goes to the title bar, name, subtitle and share_url are kept for sharing, the content
 * sections and the products fill the two lists (the product part only when there are products),
 * and the page shows from its top. Another code is toasted and the page stays hidden.
 */
class ThemeResponseListener implements Response.Listener<String> {
	private ThemeActivity activity;

	ThemeResponseListener(ThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		activity.loadingBar.setVisibility(View.GONE);
		try {
			JSONObject json = new JSONObject(response);
			if (!json.getString("code").equals("0000")) {
				BusinessUtil.toastShort(activity, json.getString("msg"));
				return;
			}
			JSONObject data = json.getJSONObject("data");
			activity.themeTitle = data.getString("title");
			activity.themeName = data.getString("name");
			activity.themeSubtitle = data.getString("subtitle");
			activity.shareUrl = data.getString("share_url");

			JSONArray content = data.getJSONArray("content");
			activity.productBeans.clear();
			for (int i = 0; i < content.length(); i++) {
				JSONObject unit = content.getJSONObject(i);
				ThemeProductBean bean = new ThemeProductBean();
				if (unit.has("image")) {
					bean.setImage(unit.getString("image"));
				}
				bean.setTitle(unit.getString("title"));
				bean.setContent(unit.getString("content"));
				activity.productBeans.add(bean);
			}

			JSONArray products = data.getJSONArray("product");
			activity.listBeans.clear();
			for (int i = 0; i < products.length(); i++) {
				JSONObject unit = products.getJSONObject(i);
				TodayThrowOrderBean bean = new TodayThrowOrderBean();
				if (unit.has("image")) {
					bean.setImage(unit.getString("image"));
				}
				bean.setPid(unit.getString("pid"));
				bean.setTitle(unit.getString("title"));
				bean.setPrice(unit.getString("price"));
				bean.setPrice_max(unit.getString("price_max"));
				bean.setType(unit.getString("type"));
				if (unit.has("start")) {
					bean.setStart(unit.getString("start"));
				}
				if (unit.has("end")) {
					bean.setEnd(unit.getString("end"));
				}
				if (unit.has("way_type")) {
					bean.setWay_type(unit.getString("way_type"));
				}
				activity.listBeans.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		activity.titleText.setText(activity.themeTitle);
		activity.contentAdapter = new ThemeContentAdapter(activity, activity.productBeans);
		activity.contentListView.setAdapter(activity.contentAdapter);
		if (activity.listBeans.size() > 0) {
			activity.productAdapter = new TodayThrowOrderAdapter(activity, activity.listBeans, 1);
			activity.productListView.setAdapter(activity.productAdapter);
			activity.productLayout.setVisibility(View.VISIBLE);
		}
		activity.contentScroll.setVisibility(View.VISIBLE);
		// After the lists are laid out, ThemeHandler scrolls the page back to its top.
		activity.contentScroll.post(activity.new EmptyMessageTask());
	}
}
