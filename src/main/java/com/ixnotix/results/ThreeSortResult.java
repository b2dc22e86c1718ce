/*
 * Parses one advert entry from a JSON response into a FirstPageFocusBean, which callers read with
 * getBean after calling fromJsonToStr. Parsing goes ahead only when code is "0000" and data.result
 * is true. Otherwise the bean stays as it was, which is null on a fresh instance. The advert's
 * type field then decides what is filled in: the type and id of an item, a list of
 * TodayThrowOrderBean items, or a URL.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.beans.FirstPageFocusBean;
import com.ixnotix.beans.TodayThrowOrderBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreeSortResult {
	private String advert;

	private FirstPageFocusBean bean;

	private Context mContext;

	public ThreeSortResult(Context context) {
		this.mContext = context;
	}

	public void fromJsonToStr(JSONObject jsonObject) throws JSONException {
		if (jsonObject.getString("code").equals("0000")) {
			JSONObject data_jsonObject = jsonObject.getJSONObject("data");
			if (data_jsonObject.getBoolean("result")) {
				JSONObject advert_jsonObject = null;
				// A successful response with no advert object raises JSONException instead of
				// leaving a half-built bean.
				if (data_jsonObject.has("advert"))
					advert_jsonObject = data_jsonObject
							.getJSONObject("advert");
				else
					throw new JSONException("No value for advert");
				// A new bean replaces any earlier one on each call. If type is none of the three
				// handled values, the bean holds only the optional image.
				bean = new FirstPageFocusBean();
				if (advert_jsonObject.has("img"))
					bean.setImg(advert_jsonObject.getString("img"));
				if (advert_jsonObject.get("type").equals("detail")) {
					JSONObject item_obj = advert_jsonObject
							.getJSONObject("item");
					bean.setType(item_obj.getString("type"));
					bean.setId(item_obj.getString("id"));
				} else if (advert_jsonObject.get("type").equals("list")) {
					JSONArray items_array = advert_jsonObject
							.getJSONArray("items");
					List<TodayThrowOrderBean> beanList = new ArrayList<TodayThrowOrderBean>();
					// Each item needs pid, type, title, price_max, price and start, and a missing
					// key aborts the whole call. The image key is optional.
					for (int i = 0; i < items_array.length(); i++) {
						TodayThrowOrderBean bean1 = new TodayThrowOrderBean();
						JSONObject item_obj = items_array.getJSONObject(i);
						bean1.setPid(item_obj.getString("pid"));
						if (item_obj.has("image"))
							bean1.setImage(item_obj.getString("image"));
						bean1.setType(item_obj.getString("type"));
						bean1.setTitle(item_obj.getString("title"));
						bean1.setPrice_max(item_obj.getString("price_max"));
						bean1.setPrice(item_obj.getString("price"));
						bean1.setStart(item_obj.getString("start"));
						beanList.add(bean1);
					}
					bean.setBeanList(beanList);
				} else if (advert_jsonObject.get("type").equals("URL")) {
					bean.setUrl(advert_jsonObject.getString("url"));
				}
			}
		}
	}

	public FirstPageFocusBean getBean() {
		return bean;
	}

	public String getAdvert() {
		return advert;
	}

}
