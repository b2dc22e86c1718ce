/*
 * Parses the review-detail answer into the screen's content and imageUrls fields, then shows the
 * text and builds a grid adapter from one ImageItem per URL. The screen is updated only after the
 * whole parse has succeeded.
 */
package com.ixnotix.ui;

import com.android.volley.Response;
import com.ixnotix.adapter.ImageGridAdapter;
import com.ixnotix.picturecache.ImageItem;
import com.ixnotix.utils.BusinessUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the review of morder/commentdetail ({"data":{"content":"","images":["url",...]}}): its
 * text, and its photos in the grid, square cells of the screen's itemSize.
 */
class CommentDetailResponseListener implements Response.Listener<String> {
	private OrderEvaluateSuccessActivity activity;

	CommentDetailResponseListener(OrderEvaluateSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		// The dialog is closed first so that it also closes on the failure-code and parse-error
		// returns.
		BusinessUtil.stopMyDialog();
		try {
			JSONObject json = new JSONObject(response);
			if (!json.getString("code").equals("0000")) {
				BusinessUtil.toastShort(activity, json.getString("msg"));
				return;
			}
			JSONObject data = json.getJSONObject("data");
			activity.content = data.getString("content");
			// The list is cleared before it is filled, so a repeat response replaces the URLs
			// instead of appending duplicates.
			activity.imageUrls.clear();
			JSONArray images = data.optJSONArray("images");
			// optJSONArray returns null when "images" is missing or is not an array, so the loop
			// then runs zero times and the grid is empty.
			for (int i = 0; images != null && i < images.length(); i++) {
				activity.imageUrls.add(images.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		activity.contentText.setText(activity.content);
		List<ImageItem> items = new ArrayList<ImageItem>();
		for (String url : activity.imageUrls) {
			ImageItem item = new ImageItem();
			item.url = url;
			items.add(item);
		}
		// The cast truncates itemSize; for example 120.7 becomes 120 pixels per cell.
		activity.adapter = new ImageGridAdapter(activity, items, activity.displayOptions,
				(int) activity.itemSize);
		activity.gridView.setAdapter(activity.adapter);
	}
}
