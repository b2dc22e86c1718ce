package com.ixnotix.ui;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * mdest/detailpro could not be reached (after its one retry): the footer says so; the products
 * shown stay, and the next scroll to the bottom asks again.
 */
class ProductsErrorListener implements Response.ErrorListener {
	private DestinationDetailActivity activity;

	ProductsErrorListener(DestinationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.isLoadingMore = false;
		activity.canLoadMore = true;
		activity.loadingProgress.setVisibility(View.GONE);
		activity.loadingText.setText("加载失败，上拉重试");
		activity.loadingLayout.setVisibility(View.VISIBLE);
	}
}
