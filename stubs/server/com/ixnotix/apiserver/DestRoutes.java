package com.ixnotix.apiserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.ixnotix.apiserver.Catalog.fail;
import static com.ixnotix.apiserver.Catalog.intParam;
import static com.ixnotix.apiserver.Catalog.ok;
import static com.ixnotix.apiserver.Catalog.param;

/**
 * Stand-in for the app's API server, which cannot be had: the destination pages of the ui-only
 * screens. A destination's detail (its facts from the data file's "destInfo", whether the user
 * subscribed, its best sellers), its products page by page (by product type, line category and
 * departure city), and the products of given ids.
 */
class DestRoutes {
	/** How many best sellers a destination's detail shows. */
	static final int HOT_COUNT = 4;

	private final Catalog catalog;
	private final Shop shop;

	DestRoutes(Catalog catalog, Shop shop) {
		this.catalog = catalog;
		this.shop = shop;
	}

	/**
	 * The listed products of a destination, in data order, narrowed by kind (itinerary, visa,
	 * local, wifi), line category (search_type) and departure city; null or "0" narrows nothing.
	 * The category and the city concern lines only.
	 */
	private List<JSONObject> products(String destID, String kind, String lineType, String startID)
			throws JSONException {
		if (kind != null && !Arrays.asList(Catalog.KINDS).contains(kind)) {
			kind = null;
		}
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject prod : catalog.inDest(destID, kind)) {
			boolean line = prod.getString("kind").equals("itinerary");
			if (lineType != null && !lineType.equals("0") && (!line || !prod.getString("search_type").equals(lineType))) {
				continue;
			}
			if (line && startID != null && !startID.equals("0") && !prod.getString("start_id").equals(startID)) {
				continue;
			}
			out.add(prod);
		}
		return out;
	}

	/** mdest/detail: destID, userID (optional: whether that user subscribed). */
	JSONObject detail(Map<String, String> p) throws JSONException {
		JSONObject d = catalog.dest(param(p, "destID"));
		if (d == null) {
			return fail("1111", "没有这个目的地");
		}
		String id = d.getString("id");
		JSONObject info = catalog.data.getJSONObject("destInfo").optJSONObject(id);
		if (info == null) {
			info = new JSONObject();
		}
		String userID = param(p, "userID");
		boolean subscribed = userID != null && shop.subsOf(userID).contains(id);
		List<JSONObject> hot = new ArrayList<JSONObject>(catalog.inDest(id, null));
		Collections.sort(hot, (a, b) -> b.optInt("sellNum") - a.optInt("sellNum"));
		JSONObject o = new JSONObject();
		o.put("dest_name", d.getString("dest_name"));
		o.put("dest_name_en", info.optString("name_en"));
		o.put("head_img", Catalog.IMG);
		o.put("light", info.optString("light"));
		o.put("flight", info.optString("flight"));
		o.put("time", info.optString("time"));
		o.put("days", info.optString("days"));
		o.put("star", String.valueOf(info.optInt("star")));
		o.put("isSub", subscribed ? "1" : "0");
		o.put("products", catalog.listItems(hot, 0, HOT_COUNT));
		return ok(o);
	}

	/** mdest/detailpro: destID, startID, offset, pageSize; a page of the destination's products. */
	JSONObject detailpro(Map<String, String> p) throws JSONException {
		String destID = param(p, "destID");
		if (catalog.dest(destID) == null) {
			return fail("1111", "没有这个目的地");
		}
		List<JSONObject> list = products(destID, null, null, param(p, "startID"));
		return ok(catalog.listItems(list, intParam(p, "offset", 0), intParam(p, "pageSize", 10)));
	}

	/** mdest/product: destID, type, typeID, startID, offset, pageSize. */
	JSONObject product(Map<String, String> p) throws JSONException {
		String destID = param(p, "destID");
		if (catalog.dest(destID) == null) {
			return fail("1111", "没有这个目的地");
		}
		List<JSONObject> list = products(destID, param(p, "type"), param(p, "typeID"), param(p, "startID"));
		return ok(catalog.listItems(list, intParam(p, "offset", 0), intParam(p, "pageSize", 10)));
	}

	/** mindex/list: ids, product ids joined by commas; the listed ones, in the order given. */
	JSONObject list(Map<String, String> p) throws JSONException {
		String ids = param(p, "ids");
		if (ids == null) {
			return fail("1100", "请选择产品");
		}
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (String id : ids.split(",")) {
			JSONObject prod = catalog.product(id.trim());
			if (prod != null && !prod.getString("kind").equals("insurance") && !out.contains(prod)) {
				out.add(prod);
			}
		}
		return ok(catalog.listItems(out, 0, out.size()));
	}
}
