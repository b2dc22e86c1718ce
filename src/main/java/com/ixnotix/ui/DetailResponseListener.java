/*
 * Parses the destination detail answer into a DestinationDetail and hands it to showDetail only
 * after the whole parse has succeeded, so a half-filled object is never shown. The loading dialog
 * is closed first, on every path.
 */
package com.ixnotix.ui;

import com.android.volley.Response;
import com.ixnotix.beans.DestDetailBaseBean;
import com.ixnotix.order.DestinationDetail;
import com.ixnotix.utils.BusinessUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the answer of mdest/detail into a DestinationDetail and shows it:
 * {"code":"0000","data":{"dest_name","dest_name_en","head_img","light","flight","time","days",
 * "star","isSub","products":[{"pid","type","title","price","price_max","image"?,"start"?}]}}.
 * Another code toasts msg and leaves the page as it is.
 */
class DetailResponseListener implements Response.Listener<String> {
	private DestinationDetailActivity activity;

	DetailResponseListener(DestinationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		// Closed before parsing, so a failed code or a JSON error still removes the dialog.
		BusinessUtil.stopMyDialog();
		DestinationDetail detail = new DestinationDetail();
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (!jsonObject.getString("code").equals("0000")) {
				BusinessUtil.toastShort(activity, jsonObject.getString("msg"));
				return;
			}
			JSONObject data = jsonObject.getJSONObject("data");
			detail.setName(data.getString("dest_name"));
			detail.setNameEn(data.getString("dest_name_en"));
			// head_img is optional and is checked with has(); light, flight, time, days, star,
			// isSub and products are read with getString or getJSONArray and must be present.
			if (data.has("head_img")) {
				detail.setImageUrl(data.getString("head_img"));
			}
			detail.setLightText(data.getString("light"));
			detail.setFightText(data.getString("flight"));
			detail.setTime(data.getString("time"));
			detail.setDays(data.getString("days"));
			detail.setStarLevel(data.getString("star"));
			detail.setSubscribeState(data.getString("isSub"));
			// Products keep the server's order. An empty array gives an empty list, not null.
			List<DestDetailBaseBean> products = new ArrayList<DestDetailBaseBean>();
			JSONArray array = data.getJSONArray("products");
			for (int i = 0; i < array.length(); i++) {
				JSONObject unit = array.getJSONObject(i);
				DestDetailBaseBean bean = new DestDetailBaseBean();
				// image and start are optional per product; a missing one leaves that bean's field
				// unset.
				if (unit.has("image")) {
					bean.setImage(unit.getString("image"));
				}
				if (unit.has("start")) {
					bean.setStart(unit.getString("start"));
				}
				bean.setPid(unit.getString("pid"));
				bean.setType(unit.getString("type"));
				bean.setTitle(unit.getString("title"));
				bean.setPrice(unit.getString("price"));
				bean.setPrice_max(unit.getString("price_max"));
				products.add(bean);
			}
			detail.setProducts(products);
		} catch (JSONException e) {
			e.printStackTrace();
			BusinessUtil.toastShort(activity, e.toString());
			return;
		}
		activity.showDetail(detail);
	}
}
