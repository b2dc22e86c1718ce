package com.ixnotix.apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import static com.ixnotix.apiserver.Catalog.fail;
import static com.ixnotix.apiserver.Catalog.ok;
import static com.ixnotix.apiserver.Catalog.param;

/**
 * Stand-in for the app's API server, which cannot be had: the theme pages of the ui-only theme
 * screen, from the data file's "themes" (id: title, name, subtitle, the web page it is shared as,
 * its content sections and the ids of its products). The products are shown as the app's lists
 * show them, with their current prices.
 */
class SearchRoutes {
	private final Catalog catalog;

	SearchRoutes(Catalog catalog) {
		this.catalog = catalog;
	}

	/** mindex/theme: themeID. */
	JSONObject theme(Map<String, String> p) throws JSONException {
		String id = param(p, "themeID");
		JSONObject t = id == null ? null : catalog.data.getJSONObject("themes").optJSONObject(id);
		if (t == null) {
			return fail("1111", "没有这个专题");
		}
		JSONArray content = new JSONArray();
		JSONArray sections = t.getJSONArray("content");
		for (int i = 0; i < sections.length(); i++) {
			JSONObject s = sections.getJSONObject(i);
			content.put(new JSONObject().put("image", Catalog.IMG).put("title", s.getString("title"))
					.put("content", s.getString("content")));
		}
		JSONArray products = new JSONArray();
		JSONArray pids = t.getJSONArray("pids");
		for (int i = 0; i < pids.length(); i++) {
			JSONObject prod = catalog.product(pids.getString(i));
			if (prod != null) {
				products.put(catalog.listItem(prod));
			}
		}
		JSONObject o = new JSONObject();
		o.put("title", t.getString("title"));
		o.put("name", t.getString("name"));
		o.put("subtitle", t.getString("subtitle"));
		o.put("share_url", Catalog.HOST + "/page/" + t.getString("page"));
		o.put("content", content);
		o.put("product", products);
		return ok(o);
	}
}
