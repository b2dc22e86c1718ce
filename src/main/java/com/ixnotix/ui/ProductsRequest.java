package com.ixnotix.ui;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ixnotix.net.ParamsUtil;

import java.util.Map;

/**
 * Asks mdest/detailpro for the next page of a destination's products: the page starts after the
 * products the screen already holds (offset), PAGE_SIZE at a time, lines from the screen's
 * departure city (startID, "0" for any). The parameters are taken when the request is made.
 */
class ProductsRequest extends StringRequest {
	static final int PAGE_SIZE = 10;
	private Map<String, String> params;

	ProductsRequest(DestinationDetailActivity activity, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		params = ParamsUtil.getDefaultMap(activity);
		// 目的地编号
		params.put("destID", activity.destId);
		// 出发城市 0表示不限
		params.put("startID", activity.startId == null ? "0" : activity.startId);
		// 分页的初始编号
		params.put("offset", String.valueOf(activity.productList.size()));
		// 分页大小
		params.put("pageSize", String.valueOf(PAGE_SIZE));
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params;
	}
}
