package com.ixnotix.ui;

import android.view.View;

import com.android.volley.Response;
import com.ixnotix.adapter.TodayThrowOrderAdapter;
import com.ixnotix.beans.TodayThrowOrderBean;
import com.ixnotix.results.DestMoreProductResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Appends a page of mdest/detailpro to the destination's product grid. A full page means more
 * may follow (scrolling to the bottom loads it); a shorter one ends the list with "没有更多了".
 * A refused answer (toasted by DestMoreProductResult) loads nothing more.
 */
class ProductsResponseListener implements Response.Listener<String> {
	private DestinationDetailActivity activity;

	ProductsResponseListener(DestinationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		activity.isLoadingMore = false;
		DestMoreProductResult result = new DestMoreProductResult(activity);
		try {
			result.fromJsonToStr(new JSONObject(response));
		} catch (JSONException e) {
			e.printStackTrace();
			activity.canLoadMore = true;
			activity.loadingProgress.setVisibility(View.GONE);
			activity.loadingText.setText("加载失败，上拉重试");
			activity.loadingLayout.setVisibility(View.VISIBLE);
			return;
		}
		List<TodayThrowOrderBean> list = result.getListBean();
		if (list == null) {
			activity.canLoadMore = false;
			activity.loadingLayout.setVisibility(View.GONE);
			return;
		}
		activity.productList.addAll(list);
		if (activity.detailAdapter == null) {
			activity.detailAdapter = new TodayThrowOrderAdapter(activity, activity.productList, 1);
			activity.productGridView.setAdapter(activity.detailAdapter);
		} else {
			activity.detailAdapter.notifyDataSetChanged();
		}
		activity.canLoadMore = list.size() >= ProductsRequest.PAGE_SIZE;
		if (activity.canLoadMore) {
			activity.loadingLayout.setVisibility(View.GONE);
		} else {
			activity.loadingProgress.setVisibility(View.GONE);
			activity.loadingText.setText("没有更多了");
			activity.loadingLayout.setVisibility(View.VISIBLE);
		}
	}
}
