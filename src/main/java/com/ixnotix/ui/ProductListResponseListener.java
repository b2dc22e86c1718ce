package com.ixnotix.ui;

import android.content.Context;
import android.view.View;

import com.android.volley.Response;
import com.ixnotix.adapter.TodayThrowOrderAdapter;
import com.ixnotix.beans.TodayThrowOrderBean;
import com.ixnotix.results.DestMoreProductResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Shows a product list answer ({"code":"0000","data":[products]}). A code other than 0000 is
 * toasted by DestMoreProductResult and changes no list.
 */
class ProductListResponseListener implements Response.Listener<String> {
	private Context context;
	private DestinationProductActivity destActivity;
	private int flag;
	private ListProductActivity listActivity;

	/**
	 * A page of a destination's products: flag 1 is the first page (it replaces the list), 0 the
	 * next one (appended).
	 */
	ProductListResponseListener(DestinationProductActivity activity, int flag) {
		this.context = activity;
		this.destActivity = activity;
		this.flag = flag;
	}

	/** The products of given ids: they replace the list. */
	ProductListResponseListener(ListProductActivity activity) {
		this.context = activity;
		this.listActivity = activity;
	}

	@Override
	public void onResponse(String response) {
		DestMoreProductResult result = new DestMoreProductResult(context);
		try {
			result.fromJsonToStr(new JSONObject(response));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (destActivity != null) {
			showPage(result.getListBean());
		} else {
			showList(result.getListBean());
		}
	}

	/**
	 * A full page means more may follow, loaded when the footer scrolls into view; a shorter one
	 * ends the list with "没有更多了".
	 */
	private void showPage(List<TodayThrowOrderBean> list) {
		destActivity.refreshLayout.setRefreshing(false);
		if (list == null) {
			if (flag == 0) {
				destActivity.loadingProgress.setVisibility(View.GONE);
				destActivity.loadingText.setText("加载失败，上拉重试");
				destActivity.canLoadMore = true;
			}
			return;
		}
		if (flag == 1) {
			destActivity.productList.clear();
		}
		destActivity.productList.addAll(list);
		destActivity.listAdapter.notifyDataSetChanged();
		destActivity.canLoadMore = list.size() >= destActivity.pageSize;
		if (destActivity.canLoadMore) {
			destActivity.loadingProgress.setVisibility(View.VISIBLE);
			destActivity.loadingText.setText("拼命加载中...");
		} else {
			destActivity.loadingProgress.setVisibility(View.GONE);
			destActivity.loadingText.setText("没有更多了");
		}
	}

	private void showList(List<TodayThrowOrderBean> list) {
		listActivity.progressBar.setVisibility(View.GONE);
		listActivity.swipeRefreshLayout.setRefreshing(false);
		if (list == null) {
			return;
		}
		listActivity.listItems = list;
		listActivity.adapter = new TodayThrowOrderAdapter(listActivity, list, 1);
		listActivity.listView.setAdapter(listActivity.adapter);
	}
}
