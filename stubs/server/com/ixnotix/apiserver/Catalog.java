package com.ixnotix.apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's API server, which cannot be had: the read-only part. It answers from the
 * data file (stubs/server/data.json): departure cities, destinations, products with their types,
 * dates, prices and packages, the home, cruise and visa pages, keywords and the app release.
 * Prices, months and counts are worked out from the products; departure dates are days from today.
 */
class Catalog {
	static final String HOST = "http://api.travel.example";
	static final String IMG = HOST + "/img/x.png";
	static final String[] KINDS = {"itinerary", "visa", "local", "wifi"};

	final JSONObject data;
	private final Map<String, JSONObject> products = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> dests = new LinkedHashMap<String, JSONObject>();
	private final Map<String, String> continentOf = new HashMap<String, String>();
	private final Map<String, JSONObject> types = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> productOfType = new HashMap<String, JSONObject>();

	Catalog(JSONObject data) throws JSONException {
		this.data = data;
		JSONArray list = data.getJSONArray("products");
		for (int i = 0; i < list.length(); i++) {
			JSONObject p = list.getJSONObject(i);
			products.put(p.getString("id"), p);
			JSONArray t = p.optJSONArray("types");
			for (int j = 0; t != null && j < t.length(); j++) {
				types.put(t.getJSONObject(j).getString("type_id"), t.getJSONObject(j));
				productOfType.put(t.getJSONObject(j).getString("type_id"), p);
			}
		}
		JSONArray continents = data.getJSONArray("continents");
		for (int i = 0; i < continents.length(); i++) {
			JSONArray d = continents.getJSONObject(i).getJSONArray("dests");
			for (int j = 0; j < d.length(); j++) {
				dests.put(d.getJSONObject(j).getString("id"), d.getJSONObject(j));
				continentOf.put(d.getJSONObject(j).getString("id"), continents.getJSONObject(i).getString("name"));
			}
		}
	}

	// ---------------------------------------------------------------- lookups and reckoning

	JSONObject product(String id) {
		return id == null ? null : products.get(id);
	}

	/** The product with that id if it is of the given kind, else null. */
	JSONObject product(String id, String kind) {
		JSONObject p = product(id);
		return p != null && p.optString("kind").equals(kind) ? p : null;
	}

	JSONObject dest(String id) {
		return id == null ? null : dests.get(id);
	}

	/** Every product the app lists (all but insurance, which is only sold with a line). */
	List<JSONObject> listed() {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject p : products.values()) {
			if (!p.optString("kind").equals("insurance")) {
				out.add(p);
			}
		}
		return out;
	}

	List<JSONObject> inDest(String destID, String kind) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject p : listed()) {
			if (destIds(p).contains(destID) && (kind == null || p.getString("kind").equals(kind))) {
				out.add(p);
			}
		}
		return out;
	}

	Set<String> destIds(JSONObject p) throws JSONException {
		Set<String> out = new LinkedHashSet<String>();
		JSONArray a = p.optJSONArray("dest_ids");
		for (int i = 0; a != null && i < a.length(); i++) {
			out.add(a.getString(i));
		}
		return out;
	}

	String destName(String id) {
		JSONObject d = dest(id);
		return d == null ? "" : d.optString("dest_name");
	}

	/** The destination name of a product: its first, most precise destination. */
	String endName(JSONObject p) throws JSONException {
		Set<String> ids = destIds(p);
		return ids.isEmpty() ? "" : destName(ids.iterator().next());
	}

	String startName(JSONObject p) throws JSONException {
		JSONArray s = data.getJSONArray("startPlaces");
		for (int i = 0; i < s.length(); i++) {
			if (s.getJSONObject(i).getString("id").equals(p.optString("start_id"))) {
				return s.getJSONObject(i).getString("name");
			}
		}
		return "";
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** Local midnight of today plus the given days, in unix seconds. */
	static long dayStart(int inDays) {
		return LocalDate.now().plusDays(inDays).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
	}

	static String date(long unixSeconds) {
		return Instant.ofEpochSecond(unixSeconds).atZone(ZoneId.systemDefault()).toLocalDate().toString();
	}

	static String month(long unixSeconds) {
		return Instant.ofEpochSecond(unixSeconds).atZone(ZoneId.systemDefault()).getMonthValue() + "月";
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** 3999.0 is written 3999, 12.5 stays 12.5. */
	static String money(double v) {
		if (v == Math.rint(v)) {
			return String.valueOf((long) v);
		}
		return String.valueOf(Math.round(v * 100) / 100.0);
	}

	/** A line's departures from today on, as mproduct/gettuanqi answers them (sold out and offline ones too). */
	JSONArray departures(JSONObject type) throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray d = type.getJSONArray("departures");
		for (int i = 0; i < d.length(); i++) {
			JSONObject dep = new JSONObject(d.getJSONObject(i).toString());
			int inDays = dep.getInt("in_days");
			if (inDays < 0) {
				continue;
			}
			dep.remove("in_days");
			dep.put("takeoffdate", LocalDate.now().plusDays(inDays).toString());
			dep.put("takeoffdatetime", String.valueOf(dayStart(inDays)));
			out.put(dep);
		}
		return out;
	}

	/** The departures of a line that can still be booked: on sale, in stock, before the cut-off. */
	List<JSONObject> bookable(JSONObject line) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray t = line.optJSONArray("types");
		long cutOff = now() + line.optInt("before_days") * 86400L;
		for (int i = 0; t != null && i < t.length(); i++) {
			JSONArray d = departures(t.getJSONObject(i));
			for (int j = 0; j < d.length(); j++) {
				JSONObject dep = d.getJSONObject(j);
				if (dep.getString("status").equals("0") && dep.getInt("availablecount") > 0
						&& dep.getLong("takeoffdatetime") >= cutOff) {
					out.add(dep);
				}
			}
		}
		return out;
	}

	/** The cheapest bookable departure of a line, or null. */
	private JSONObject cheapest(JSONObject line) throws JSONException {
		JSONObject best = null;
		for (JSONObject dep : bookable(line)) {
			if (best == null || dep.getDouble("adultprice") < best.getDouble("adultprice")) {
				best = dep;
			}
		}
		return best;
	}

	/** Earliest bookable departure of a line in unix seconds; Long.MAX_VALUE for none or for other kinds. */
	long earliest(JSONObject p) throws JSONException {
		long best = Long.MAX_VALUE;
		if (p.optString("kind").equals("itinerary")) {
			for (JSONObject dep : bookable(p)) {
				best = Math.min(best, dep.getLong("takeoffdatetime"));
			}
		}
		return best;
	}

	String status(JSONObject p) throws JSONException {
		if (p.getString("kind").equals("itinerary")) {
			return bookable(p).isEmpty() ? "off" : "on";
		}
		return p.optString("status", "on");
	}

	/** The package price key of each kind (the local one keeps the app's spelling). */
	private static String priceKey(JSONObject p) {
		return p.optString("kind").equals("local") ? "adlut_price" : "price";
	}

	private static String marketKey(JSONObject p) {
		return p.optString("kind").equals("local") ? "adult_market_price" : "market_price";
	}

	/** The lowest package of a visa, local, wifi or insurance product by the given key. */
	private double lowest(JSONObject p, String key) throws JSONException {
		JSONArray pk = p.getJSONArray("packages");
		double best = -1;
		for (int i = 0; i < pk.length(); i++) {
			double v = num(pk.getJSONObject(i).getString(key));
			if (best < 0 || v < best) {
				best = v;
			}
		}
		return Math.max(best, 0);
	}

	/** "From" price: cheapest bookable departure of a line, cheapest package otherwise. */
	double price(JSONObject p) throws JSONException {
		if (p.getString("kind").equals("itinerary")) {
			JSONObject c = cheapest(p);
			return c == null ? 0 : c.getDouble("adultprice");
		}
		return lowest(p, priceKey(p));
	}

	double marketPrice(JSONObject p) throws JSONException {
		if (p.getString("kind").equals("itinerary")) {
			JSONObject c = cheapest(p);
			return c == null ? 0 : num(c.getString("marketprice"));
		}
		return lowest(p, marketKey(p));
	}

	JSONObject pkg(JSONObject p, String packageId) throws JSONException {
		JSONArray pk = p.optJSONArray("packages");
		for (int i = 0; pk != null && i < pk.length(); i++) {
			if (pk.getJSONObject(i).getString("package_id").equals(packageId)) {
				return pk.getJSONObject(i);
			}
		}
		return null;
	}

	String priceRangeName(double price) throws JSONException {
		JSONArray r = data.getJSONArray("priceRanges");
		for (int i = 0; i < r.length(); i++) {
			JSONObject o = r.getJSONObject(i);
			double high = num(o.getString("highPrice"));
			if (price >= num(o.getString("lowPrice")) && (high == 0 || price < high)) {
				return o.getString("priceName");
			}
		}
		return "";
	}

	// ---------------------------------------------------------------- JSON pieces

	/** A product as the app's lists show it (search, destination, hot, related, home, cruise). */
	JSONObject listItem(JSONObject p) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("pid", p.getString("id"));
		o.put("type", p.getString("kind"));
		o.put("title", p.getString("title"));
		o.put("image", IMG);
		o.put("price", money(price(p)));
		o.put("price_max", money(marketPrice(p)));
		o.put("end", endName(p));
		o.put("sellNum", String.valueOf(p.optInt("sellNum")));
		if (p.getString("kind").equals("itinerary")) {
			o.put("start", startName(p));
			o.put("way_type", p.getString("way_type"));
			long first = earliest(p);
			if (first != Long.MAX_VALUE) {
				o.put("month", month(first));
			}
		}
		return o;
	}

	JSONArray listItems(List<JSONObject> list, int offset, int count) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = Math.max(offset, 0); i < list.size() && out.length() < count; i++) {
			out.put(listItem(list.get(i)));
		}
		return out;
	}

	/** A banner from its data form {type: detail|list|URL, pid | pids | url}. */
	JSONObject advertItem(JSONObject a) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("img", a.optString("img", IMG));
		String type = a.getString("type");
		o.put("type", type);
		if (type.equals("detail")) {
			JSONObject p = product(a.getString("pid"));
			o.put("item", new JSONObject().put("type", p.getString("kind")).put("id", p.getString("id")));
		} else if (type.equals("list")) {
			JSONArray items = new JSONArray();
			JSONArray pids = a.getJSONArray("pids");
			for (int i = 0; i < pids.length(); i++) {
				items.put(listItem(product(pids.getString(i))));
			}
			o.put("items", items);
		} else {
			o.put("url", a.getString("url"));
		}
		return o;
	}

	JSONArray adverts(JSONArray list) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; list != null && i < list.length(); i++) {
			out.put(advertItem(list.getJSONObject(i)));
		}
		return out;
	}

	JSONArray tags(JSONObject p) throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray t = p.getJSONArray("tags");
		for (int i = 0; i < t.length(); i++) {
			out.put(new JSONObject().put("name", t.getJSONObject(i).getString("name"))
					.put("url", HOST + "/page/" + p.getString("id") + "/" + i));
		}
		return out;
	}

	/** A line's package (bundled or optional add-on) from its data reference {pid, package_id, required, default}. */
	JSONObject linePackage(JSONObject line, JSONObject ref) throws JSONException {
		JSONObject p = product(ref.getString("pid"));
		JSONObject pk = pkg(p, ref.getString("package_id"));
		String kind = p.getString("kind");
		JSONObject o = new JSONObject();
		o.put("pid", p.getString("id"));
		o.put("type", kind);
		o.put("title", p.getString("title"));
		o.put("image", IMG);
		o.put("package_id", pk.getString("package_id"));
		o.put("package_name", pk.getString("package_name"));
		o.put("required", ref.getString("required"));
		o.put("default", ref.getString("default"));
		if (kind.equals("wifi")) {
			// priced by the day, rented for the whole trip by default
			int days = Math.max(1, pk.optInt("days", 1));
			o.put("price", money(num(pk.getString("price")) / days));
			o.put("price_max", money(num(pk.getString("market_price")) / days));
			o.put("days", String.valueOf(line.getInt("days_count")));
		} else {
			o.put("price", pk.getString(priceKey(p)));
			o.put("price_max", pk.getString(marketKey(p)));
			o.put("days", kind.equals("insurance") ? String.valueOf(line.getInt("days_count")) : "1");
		}
		if (kind.equals("local")) {
			o.put("kid_price", pk.getString("kid_price"));
		}
		return o;
	}

	/** Packages grouped by kind: {"insurance":[..], "visa":[..], ...}, only kinds that have some. */
	JSONObject linePackages(JSONObject line, JSONArray refs) throws JSONException {
		JSONObject out = new JSONObject();
		for (int i = 0; refs != null && i < refs.length(); i++) {
			JSONObject pk = linePackage(line, refs.getJSONObject(i));
			if (!out.has(pk.getString("type"))) {
				out.put(pk.getString("type"), new JSONArray());
			}
			out.getJSONArray(pk.getString("type")).put(pk);
		}
		return out;
	}

	int proCount(String destID) throws JSONException {
		return inDest(destID, null).size();
	}

	/** A destination as hotdest and mydest answer it, with a few of its products. */
	JSONObject destCard(JSONObject d) throws JSONException {
		String id = d.getString("id");
		JSONObject o = new JSONObject();
		o.put("id", id);
		o.put("dest_name", d.getString("dest_name"));
		o.put("pro_count", String.valueOf(proCount(id)));
		o.put("head_img", IMG);
		o.put("product", listItems(inDest(id, null), 0, 4));
		return o;
	}

	/** Destination detail without the subscription flag (mlocal/dest adds isSub). */
	JSONObject destDetail(JSONObject d) throws JSONException {
		String id = d.getString("id");
		JSONObject o = new JSONObject();
		o.put("dest_name", d.getString("dest_name"));
		o.put("head_img", IMG);
		for (String kind : KINDS) {
			List<JSONObject> list = inDest(id, kind);
			if (!list.isEmpty()) {
				o.put(kind, listItems(list, 0, 10));
			}
		}
		return o;
	}

	boolean matches(JSONObject p, String keyword) throws JSONException {
		String k = keyword.trim().toLowerCase();
		if (p.getString("title").toLowerCase().contains(k) || p.optString("way_type").contains(k)
				|| kindName(p.getString("kind")).toLowerCase().contains(k)) {
			return true;
		}
		for (String id : destIds(p)) {
			if (destName(id).toLowerCase().contains(k) || continentOf.get(id).contains(k)) {
				return true;
			}
		}
		return false;
	}

	static String kindName(String kind) {
		if (kind.equals("itinerary")) {
			return "线路";
		} else if (kind.equals("visa")) {
			return "签证";
		} else if (kind.equals("local")) {
			return "本地游";
		} else if (kind.equals("wifi")) {
			return "随身WiFi";
		}
		return "保险";
	}

	static JSONObject ok(Object data) throws JSONException {
		JSONObject o = new JSONObject().put("code", "0000").put("msg", "成功");
		if (data != null) {
			o.put("data", data);
		}
		return o;
	}

	static JSONObject fail(String code, String msg) throws JSONException {
		return new JSONObject().put("code", code).put("msg", msg);
	}

	static String param(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null || v.trim().isEmpty() || v.equals("null") ? null : v.trim();
	}

	static int intParam(Map<String, String> p, String key, int fallback) {
		String v = param(p, key);
		return v == null ? fallback : (int) num(v);
	}

	// ---------------------------------------------------------------- mindex

	JSONObject advert(Map<String, String> p) throws JSONException {
		JSONObject a = data.optJSONObject("advert");
		JSONObject out = new JSONObject().put("result", a != null);
		if (a != null) {
			out.put("advert", advertItem(a));
		}
		return ok(out);
	}

	/** Lines leaving from a departure city ("0" = all) that can be booked. */
	private List<JSONObject> linesFrom(String startID) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject p : listed()) {
			if (p.getString("kind").equals("itinerary") && (startID.equals("0") || p.getString("start_id").equals(startID))
					&& status(p).equals("on")) {
				out.add(p);
			}
		}
		return out;
	}

	JSONObject index(Map<String, String> p) throws JSONException {
		String startID = param(p, "startID") == null ? "0" : param(p, "startID");
		String startName = "全部出发地";
		if (!startID.equals("0")) {
			startName = null;
			JSONArray s = data.getJSONArray("startPlaces");
			for (int i = 0; i < s.length(); i++) {
				if (s.getJSONObject(i).getString("id").equals(startID)) {
					startName = s.getJSONObject(i).getString("name");
				}
			}
			if (startName == null) {
				return fail("1100", "没有这个出发地");
			}
		}
		List<JSONObject> lines = linesFrom(startID);
		JSONObject out = new JSONObject();
		out.put("slider", adverts(data.getJSONObject("home").optJSONArray("slider")));

		Set<String> ends = new LinkedHashSet<String>();
		int people = 0;
		for (JSONObject l : lines) {
			ends.addAll(destIds(l));
			people += l.optInt("sellNum");
		}
		out.put("departure", new JSONObject().put("id", startID).put("name", startName)
				.put("endCount", String.valueOf(ends.size())).put("proCount", String.valueOf(lines.size()))
				.put("peopleCount", String.valueOf(people)));

		JSONArray icons = new JSONArray();
		JSONArray ic = data.getJSONObject("home").getJSONArray("icon");
		for (int i = 0; i < ic.length(); i++) {
			icons.put(new JSONObject().put("icon", ic.getJSONObject(i).optString("icon", IMG))
					.put("name", ic.getJSONObject(i).getString("name")));
		}
		out.put("icon", icons);

		JSONArray end = new JSONArray();
		for (JSONObject d : dests.values()) {
			if (d.optBoolean("hot") && end.length() < 8) {
				end.put(new JSONObject().put("endID", d.getString("id")).put("endName", d.getString("dest_name")));
			}
		}
		JSONArray price = new JSONArray();
		JSONArray r = data.getJSONArray("priceRanges");
		for (int i = 0; i < r.length(); i++) {
			price.put(new JSONObject().put("priceName", r.getJSONObject(i).getString("priceName"))
					.put("lowPrice", r.getJSONObject(i).getString("lowPrice"))
					.put("highPrice", r.getJSONObject(i).getString("highPrice")));
		}
		out.put("filter", new JSONObject().put("end", end).put("date", dateFilters()).put("price", price));

		// four carousels: best sellers from here, one per destination, soonest first, cheapest first
		JSONObject option = new JSONObject();
		JSONArray o1 = new JSONArray();
		JSONArray o2 = new JSONArray();
		Set<String> seenEnd = new LinkedHashSet<String>();
		for (JSONObject l : sorted(lines, "sell")) {
			if (o1.length() < 6) {
				o1.put(listItem(l).put("proTag", l.optString("proTag")));
			}
			if (seenEnd.add(endName(l)) && o2.length() < 6) {
				o2.put(listItem(l).put("proTag", l.optString("proTag")));
			}
		}
		JSONArray o3 = new JSONArray();
		for (JSONObject l : sorted(lines, "time")) {
			if (o3.length() < 6) {
				o3.put(listItem(l).put("proTag", l.optString("proTag")));
			}
		}
		JSONArray o4 = new JSONArray();
		for (JSONObject l : sorted(lines, "price")) {
			if (o4.length() < 6) {
				o4.put(listItem(l).put("proTag", l.optString("proTag")).put("priceRanges", priceRangeName(price(l))));
			}
		}
		option.put("option1", o1).put("option2", o2).put("option3", o3).put("option4", o4);
		out.put("option", option);
		return ok(out);
	}

	// ---------------------------------------------------------------- mfilter

	JSONObject start(Map<String, String> p) throws JSONException {
		return ok(data.getJSONArray("startPlaces"));
	}

	JSONObject end(Map<String, String> p) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject d : dests.values()) {
			out.put(new JSONObject().put("id", d.getString("id")).put("name", d.getString("dest_name")));
		}
		return ok(out);
	}

	JSONObject keyword(Map<String, String> p) throws JSONException {
		return ok(data.getJSONArray("keywords"));
	}

	private JSONArray dateFilters() throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray f = data.getJSONArray("dateFilters");
		for (int i = 0; i < f.length(); i++) {
			JSONObject o = f.getJSONObject(i);
			out.put(new JSONObject().put("dateName", o.getString("dateName"))
					.put("starttime", String.valueOf(dayStart(o.getInt("fromDays"))))
					.put("endtime", String.valueOf(dayStart(o.getInt("toDays")) - 1)));
		}
		return out;
	}

	JSONObject filterdate(Map<String, String> p) throws JSONException {
		return ok(dateFilters());
	}

	/** Offers the release in the data file when the app's versionCode is older. */
	JSONObject version(Map<String, String> p) throws JSONException {
		JSONObject r = data.getJSONObject("release");
		JSONObject out = new JSONObject().put("updateType", 0);
		String code = param(p, "versionCode");
		if (code != null && num(code) < r.getInt("versionCode")) {
			out.put("updateType", r.getInt("updateType"));
			out.put("message", r.getString("message"));
			out.put("appName", r.getString("appName"));
			out.put("appUrl", HOST + "/apk/" + r.getString("appName"));
		}
		return ok(out);
	}

	JSONObject localtype(Map<String, String> p) throws JSONException {
		JSONObject prod = product(param(p, "localID"));
		String kind = prod == null ? "" : prod.getString("kind");
		return ok(kind.equals("local") || kind.equals("wifi") ? kind : "fail");
	}

	JSONObject regular(Map<String, String> p) throws JSONException {
		return ok(data.getJSONArray("regular"));
	}

	// ---------------------------------------------------------------- mproduct

	JSONObject search(Map<String, String> p) throws JSONException {
		String keyword = param(p, "keyword");
		if (keyword == null) {
			return fail("1100", "请输入搜索关键字");
		}
		for (JSONObject prod : listed()) {
			if (matches(prod, keyword)) {
				return ok(new JSONObject());
			}
		}
		return fail("1111", "没有找到“" + keyword + "”相关的产品");
	}

	private List<JSONObject> sorted(List<JSONObject> list, String sort) {
		List<JSONObject> out = new ArrayList<JSONObject>(list);
		if (sort == null) {
			return out;
		}
		Collections.sort(out, (a, b) -> {
			try {
				if (sort.equals("price")) {
					return Double.compare(price(a), price(b));
				} else if (sort.equals("sell")) {
					return b.optInt("sellNum") - a.optInt("sellNum");
				} else if (sort.equals("time")) {
					return Long.compare(earliest(a), earliest(b));
				}
				return 0;
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		});
		return out;
	}

	/** Search with filters, sort and paging. Filters left out (or "0") do not narrow. */
	JSONObject searchresult(Map<String, String> p) throws JSONException {
		String keyword = param(p, "keyword");
		String startID = param(p, "startID");
		String endID = param(p, "endID");
		String type = param(p, "type");
		long from = (long) num(param(p, "startTime") == null ? "0" : param(p, "startTime"));
		long to = (long) num(param(p, "endTime") == null ? "0" : param(p, "endTime"));
		double low = num(param(p, "lowPrice") == null ? "0" : param(p, "lowPrice"));
		double high = num(param(p, "highPrice") == null ? "0" : param(p, "highPrice"));
		int offset = intParam(p, "offset", 0);
		int pageSize = intParam(p, "pageSize", 10);

		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject prod : listed()) {
			String kind = prod.getString("kind");
			boolean line = kind.equals("itinerary");
			if (type != null && !type.equals("0")) {
				if (type.equals("1") || type.equals("2") || type.equals("3")) {
					if (!line || !prod.getString("search_type").equals(type)) {
						continue;
					}
				} else if (!kind.equals(type)) {
					continue;
				}
			}
			if (keyword != null && !matches(prod, keyword)) {
				continue;
			}
			// departure city and dates only concern lines
			if (line && startID != null && !startID.equals("0") && !prod.getString("start_id").equals(startID)) {
				continue;
			}
			if (endID != null && !endID.equals("0") && !destIds(prod).contains(endID)) {
				continue;
			}
			if (line && (from > 0 || to > 0)) {
				boolean inRange = false;
				for (JSONObject dep : bookable(prod)) {
					long t = dep.getLong("takeoffdatetime");
					inRange |= t >= from && (to <= 0 || t <= to);
				}
				if (!inRange) {
					continue;
				}
			}
			double price = price(prod);
			if (price < low || (high > 0 && price > high)) {
				continue;
			}
			if (line && status(prod).equals("off")) {
				continue;
			}
			hits.add(prod);
		}
		if (hits.isEmpty() && offset == 0) {
			return fail("1111", "未找到相关结果");
		}
		return ok(listItems(sorted(hits, param(p, "sort")), offset, pageSize));
	}

	JSONObject summary(Map<String, String> p) throws JSONException {
		JSONObject line = product(param(p, "productID"), "itinerary");
		if (line == null) {
			return fail("1101", "无对应产品");
		}
		JSONObject o = new JSONObject();
		o.put("id", line.getString("id"));
		o.put("title", line.getString("title"));
		o.put("subtitle", line.getString("subtitle"));
		o.put("way_type", line.getString("way_type"));
		o.put("pay_type", line.getString("pay_type"));
		o.put("start", startName(line));
		o.put("end", endName(line));
		int days = line.getInt("days_count");
		o.put("days", days + "天" + (days - 1) + "晚");
		o.put("days_count", String.valueOf(days));
		o.put("before_days", String.valueOf(line.optInt("before_days")));
		o.put("status", status(line));
		o.put("price", money(price(line)));
		o.put("market_price", money(marketPrice(line)));
		Set<String> months = new LinkedHashSet<String>();
		List<JSONObject> dates = bookable(line);
		Collections.sort(dates, (a, b) -> Long.compare(a.optLong("takeoffdatetime"), b.optLong("takeoffdatetime")));
		for (JSONObject dep : dates) {
			months.add(month(dep.getLong("takeoffdatetime")));
		}
		o.put("price_month", new JSONArray(new ArrayList<String>(months)));
		o.put("special", line.getString("special"));
		o.put("tags", tags(line));
		o.put("tel_label", line.optString("tel_label", data.getJSONObject("service").getString("tel_label")));
		o.put("tel_num", line.optString("tel_num", data.getJSONObject("service").getString("tel")));
		o.put("image", IMG);
		o.put("low_image", IMG);
		o.put("share_url", HOST + "/page/" + line.getString("id"));
		JSONArray bundle = line.optJSONArray("bundle");
		o.put("package", bundle != null && bundle.length() > 0);
		if (bundle != null && bundle.length() > 0) {
			o.put("packages", linePackages(line, bundle));
		}
		return ok(o);
	}

	JSONObject groom(Map<String, String> p) throws JSONException {
		JSONObject line = product(param(p, "productID"));
		if (line == null) {
			return fail("1101", "无对应产品");
		}
		JSONArray out = new JSONArray();
		JSONArray g = line.optJSONArray("groom");
		for (int i = 0; g != null && i < g.length(); i++) {
			JSONObject other = product(g.getJSONObject(i).getString("pid"));
			out.put(listItem(other).put("groom", g.getJSONObject(i).getString("groom")));
		}
		if (out.length() == 0) {
			return fail("1111", "暂无相关推荐");
		}
		return ok(out);
	}

	JSONObject addons(Map<String, String> p) throws JSONException {
		JSONObject line = product(param(p, "productID"), "itinerary");
		if (line == null) {
			return fail("1101", "无对应产品");
		}
		JSONObject out = linePackages(line, line.optJSONArray("addons"));
		if (out.length() == 0) {
			return fail("1111", "该产品暂无可选套餐");
		}
		return ok(out);
	}

	JSONObject gettype(Map<String, String> p) throws JSONException {
		JSONObject line = product(param(p, "productID"), "itinerary");
		if (line == null) {
			return fail("1101", "无对应产品");
		}
		JSONArray out = new JSONArray();
		JSONArray t = line.getJSONArray("types");
		for (int i = 0; i < t.length(); i++) {
			out.put(new JSONObject().put("type_id", t.getJSONObject(i).getString("type_id"))
					.put("type_name", t.getJSONObject(i).getString("type_name")));
		}
		return ok(out);
	}

	JSONObject gettuanqi(Map<String, String> p) throws JSONException {
		JSONObject type = types.get(param(p, "triptypeID") == null ? "" : param(p, "triptypeID"));
		if (type == null) {
			return fail("1101", "无对应产品");
		}
		JSONArray out = departures(type);
		if (out.length() == 0) {
			return fail("1111", "暂无团期");
		}
		return ok(out);
	}

	JSONObject liner(Map<String, String> p) throws JSONException {
		JSONObject l = data.getJSONObject("liner");
		JSONObject out = new JSONObject();
		out.put("header", adverts(l.getJSONArray("header")));
		out.put("slider", adverts(l.getJSONArray("slider")));
		JSONArray icons = new JSONArray();
		JSONArray ic = l.getJSONArray("icon");
		for (int i = 0; i < ic.length(); i++) {
			JSONObject o = new JSONObject(ic.getJSONObject(i).toString());
			o.put("icon", o.optString("icon", IMG));
			icons.put(o);
		}
		out.put("icon", icons);
		List<JSONObject> cruises = new ArrayList<JSONObject>();
		for (JSONObject prod : linesFrom("0")) {
			if (prod.getString("search_type").equals("3")) {
				cruises.add(prod);
			}
		}
		out.put("list", listItems(sorted(cruises, "time"), 0, 20));
		return ok(out);
	}

	// ---------------------------------------------------------------- mlocal (read-only part)

	/** Detail of a local tour or a wifi rental. */
	private JSONObject rentalDetail(JSONObject prod) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("id", prod.getString("id"));
		o.put("type", prod.getString("kind"));
		o.put("title", prod.getString("title"));
		o.put("image", IMG);
		o.put("share_url", HOST + "/page/" + prod.getString("id"));
		o.put("price", money(price(prod)));
		o.put("market_price", money(marketPrice(prod)));
		boolean local = prod.getString("kind").equals("local");
		o.put("kid_price", money(local ? lowest(prod, "kid_price") : price(prod)));
		o.put("kid_market_price", money(local ? lowest(prod, "kid_market_price") : marketPrice(prod)));
		o.put("status", status(prod));
		o.put("special", prod.getString("special"));
		o.put("tel_label", prod.optString("tel_label", data.getJSONObject("service").getString("tel_label")));
		o.put("tel_num", prod.optString("tel_num", data.getJSONObject("service").getString("tel")));
		o.put("tags", tags(prod));
		return o;
	}

	JSONObject local(Map<String, String> p) throws JSONException {
		JSONObject prod = product(param(p, "localID"), "local");
		return prod == null ? fail("1101", "无对应产品") : ok(rentalDetail(prod));
	}

	JSONObject wifi(Map<String, String> p) throws JSONException {
		JSONObject prod = product(param(p, "wifiID"), "wifi");
		return prod == null ? fail("1101", "无对应产品") : ok(rentalDetail(prod));
	}

	JSONObject localpackage(Map<String, String> p) throws JSONException {
		JSONObject prod = product(param(p, "localID"), "local");
		return prod == null ? fail("1101", "无对应产品") : ok(prod.getJSONArray("packages"));
	}

	/** Wifi packages in order of days: the app labels item i "(i+1)天". */
	JSONObject wifipackage(Map<String, String> p) throws JSONException {
		JSONObject prod = product(param(p, "wifiID"), "wifi");
		if (prod == null) {
			return fail("1101", "无对应产品");
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray pk = prod.getJSONArray("packages");
		for (int i = 0; i < pk.length(); i++) {
			list.add(pk.getJSONObject(i));
		}
		Collections.sort(list, (a, b) -> a.optInt("days") - b.optInt("days"));
		return ok(new JSONArray(list));
	}

	JSONObject destmore(Map<String, String> p) throws JSONException {
		String destID = param(p, "destID");
		if (dest(destID) == null) {
			return fail("1111", "没有这个目的地");
		}
		String type = param(p, "type");
		if (type != null && !java.util.Arrays.asList(KINDS).contains(type)) {
			type = null;
		}
		return ok(listItems(inDest(destID, type), intParam(p, "offset", 0), intParam(p, "pageSize", 10)));
	}

	JSONObject destgroom(Map<String, String> p) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject d : dests.values()) {
			if (d.optBoolean("groom") && out.length() < 8) {
				out.put(new JSONObject().put("id", d.getString("id")).put("end", d.getString("dest_name")));
			}
		}
		return ok(out);
	}

	JSONObject hotdest(Map<String, String> p) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject d : dests.values()) {
			if (d.optBoolean("hot")) {
				out.put(destCard(d));
			}
		}
		return out.length() == 0 ? fail("1111", "暂无热门目的地") : ok(out);
	}

	JSONObject alldest(Map<String, String> p) throws JSONException {
		JSONArray districts = new JSONArray();
		JSONArray c = data.getJSONArray("continents");
		for (int i = 0; i < c.length(); i++) {
			JSONArray ds = new JSONArray();
			Set<String> inContinent = new LinkedHashSet<String>();
			JSONArray d = c.getJSONObject(i).getJSONArray("dests");
			for (int j = 0; j < d.length(); j++) {
				String id = d.getJSONObject(j).getString("id");
				for (JSONObject prod : inDest(id, null)) {
					inContinent.add(prod.getString("id"));
				}
				ds.put(new JSONObject().put("id", id).put("dest_name", d.getJSONObject(j).getString("dest_name"))
						.put("pro_count", String.valueOf(proCount(id))));
			}
			districts.put(new JSONObject().put("name", c.getJSONObject(i).getString("name"))
					.put("pro_count", String.valueOf(inContinent.size())).put("dests", ds));
		}
		return ok(new JSONObject().put("all_pro_count", String.valueOf(listed().size())).put("districts", districts));
	}

	// ---------------------------------------------------------------- mvisa (read-only part)

	JSONObject visaIndex(Map<String, String> p) throws JSONException {
		JSONObject v = data.getJSONObject("visaIndex");
		JSONObject header = new JSONObject(v.getJSONObject("header").toString());
		header.put("image", header.optString("image", IMG));
		JSONArray country = new JSONArray();
		JSONArray c = v.getJSONArray("country");
		for (int i = 0; i < c.length(); i++) {
			JSONObject o = new JSONObject(c.getJSONObject(i).toString());
			o.put("image", o.optString("image", IMG));
			country.put(o);
		}
		return ok(new JSONObject().put("header", header).put("country", country));
	}

	JSONObject visaDetail(Map<String, String> p) throws JSONException {
		JSONObject prod = product(param(p, "visaID"), "visa");
		if (prod == null) {
			return fail("1101", "无对应产品");
		}
		JSONObject o = new JSONObject();
		o.put("id", prod.getString("id"));
		o.put("type", "visa");
		o.put("title", prod.getString("title"));
		o.put("district", prod.getString("district"));
		o.put("image", IMG);
		o.put("special", prod.getString("special"));
		o.put("tel_label", prod.optString("tel_label", data.getJSONObject("service").getString("tel_label")));
		o.put("tel_num", prod.optString("tel_num", data.getJSONObject("service").getString("tel")));
		o.put("share_url", HOST + "/page/" + prod.getString("id"));
		o.put("price", money(price(prod)));
		o.put("market_price", money(marketPrice(prod)));
		o.put("visa_type", prod.getString("visa_type"));
		o.put("use_total_num", prod.getString("use_total_num"));
		o.put("status", status(prod));
		o.put("tags", tags(prod));
		return ok(o);
	}

	JSONObject visaPackage(Map<String, String> p) throws JSONException {
		JSONObject prod = product(param(p, "visaID"), "visa");
		return prod == null ? fail("1101", "无对应产品") : ok(prod.getJSONArray("packages"));
	}

	// ---------------------------------------------------------------- web pages

	/** /page/<pid>, /page/<pid>/<tag index> or /page/<name of a page in the data file>; null if none. */
	String page(String path) throws JSONException {
		String[] parts = path.split("/");
		String title;
		String text;
		JSONObject prod = product(parts[0]);
		if (prod != null) {
			title = prod.getString("title");
			text = prod.getString("special");
			if (parts.length > 1) {
				JSONArray t = prod.getJSONArray("tags");
				int i = (int) num(parts[1]);
				if (i < 0 || i >= t.length()) {
					return null;
				}
				title = title + " - " + t.getJSONObject(i).getString("name");
				text = t.getJSONObject(i).getString("text");
			}
		} else if (data.getJSONObject("pages").has(parts[0])) {
			title = data.getJSONObject("pages").getJSONObject(parts[0]).getString("title");
			text = data.getJSONObject("pages").getJSONObject(parts[0]).getString("text");
		} else {
			return null;
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3><p>" + text + "</p></body></html>";
	}
}
