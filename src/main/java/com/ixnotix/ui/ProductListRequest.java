package com.ixnotix.ui;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ixnotix.net.ParamsUtil;

import java.util.Map;

/**
 * A product list: a page of a destination's products (mdest/product) or the products of given
 * ids (mindex/list). The parameters are taken when the request is made.
 */
class ProductListRequest extends StringRequest {
	private Map<String, String> params;

	/**
	 * The page after the products the screen holds (offset), pageSize long, of its destination,
	 * product type (type: itinerary, visa, local or wifi; typeID: the line category), and
	 * departure city; "0" where the screen has none. No further page is asked for while this one
	 * is on its way.
	 */
	ProductListRequest(DestinationProductActivity activity, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		params = ParamsUtil.getDefaultMap(activity);
		// 目的地编号
		params.put("destID", activity.destId);
		// 业务类型 0表示不限
		params.put("type", activity.type == null ? "0" : activity.type);
		// 线路类别 0表示不限
		params.put("typeID", activity.typeId == null ? "0" : activity.typeId);
		// 出发城市 0表示不限
		params.put("startID", activity.startId == null ? "0" : activity.startId);
		// 分页的初始编号
		params.put("offset", String.valueOf(activity.productList.size()));
		// 分页大小
		params.put("pageSize", String.valueOf(activity.pageSize));
		activity.canLoadMore = false;
	}

	/**
	 * The products of the given ids, comma-joined.
	 */
	ProductListRequest(ListProductActivity activity, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener,
			String ids) {
		super(method, url, listener, errorListener);
		params = ParamsUtil.getDefaultMap(activity);
		// 货品编号
		params.put("ids", ids);
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params;
	}
}
