package com.ixnotix.ui;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnotix.utils.BusinessUtil;

/**
 * A product list could not be had. A destination's list with nothing shown yet gives way to the
 * timeout layout (tv_timeout asks again); with products shown, the footer says so and the next
 * scroll to it asks again. The list of given ids toasts and keeps what it shows.
 */
class ProductListErrorListener implements Response.ErrorListener {
	private DestinationProductActivity destActivity;
	private ListProductActivity listActivity;

	ProductListErrorListener(DestinationProductActivity activity) {
		this.destActivity = activity;
	}

	ProductListErrorListener(ListProductActivity activity) {
		this.listActivity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (destActivity != null) {
			destActivity.refreshLayout.setRefreshing(false);
			if (destActivity.productList.isEmpty()) {
				destActivity.timeoutLayout.setVisibility(View.VISIBLE);
			} else {
				destActivity.loadingProgress.setVisibility(View.GONE);
				destActivity.loadingText.setText("加载失败，上拉重试");
				destActivity.canLoadMore = true;
			}
		} else {
			listActivity.progressBar.setVisibility(View.GONE);
			listActivity.swipeRefreshLayout.setRefreshing(false);
			BusinessUtil.toastShort(listActivity, "网络不给力，请稍后重试");
		}
	}
}
