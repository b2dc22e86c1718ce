/*
 * Parses a list of destinations, each with its products, and records in flag how the last response
 * ended. flag is 1 for code "0000" and 2 for "1111"; any other code gives 0 and shows msg as a
 * short toast. Only the "0000" path rebuilds list; the other two leave it as it was.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.beans.HotdestBean;
import com.ixnotix.beans.HotdestProductBean;
import com.ixnotix.utils.BusinessUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotdestResult {
	private Context mContext;
	private List<HotdestBean> list;
	/**
	 * flag is 0 before any call as well as after a failure code.
	 */
	private int flag;
	public HotdestResult(Context context) {
		this.mContext = context;
	}

	public void fromJsonToStr(JSONObject jsonObject) throws JSONException {
		// "1111" is checked first, so it sets flag 2 without reaching the toast branch.
		if (jsonObject.getString("code").equals("1111")) {
			flag = 2;
		} else if (!jsonObject.getString("code").equals("0000")) {
			BusinessUtil.toastShort(mContext, jsonObject.getString("msg"));
			flag = 0;
		} else {
			flag = 1;
			list = new ArrayList<HotdestBean>();
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonUnit = jsonArray.getJSONObject(i);
				HotdestBean bean = new HotdestBean();
				if (jsonUnit.has("head_img")) {
					bean.setHead_img(jsonUnit.getString("head_img"));
				}
				bean.setDest_name(jsonUnit.getString("dest_name"));
				bean.setId(jsonUnit.getString("id"));
				bean.setPro_count(jsonUnit.getString("pro_count"));
				JSONArray jsonArrayUnit = jsonUnit.getJSONArray("product");
				List<HotdestProductBean> beanPList = new ArrayList<HotdestProductBean>();
				for (int j = 0; j < jsonArrayUnit.length(); j++) {
					JSONObject js = jsonArrayUnit.getJSONObject(j);
					HotdestProductBean beanP = new HotdestProductBean();
					if (js.has("image")) {
						beanP.setImage(js.getString("image"));
					}
					beanP.setPid(js.getString("pid"));
					beanP.setPrice(js.getString("price"));
					beanP.setPrice_max(js.getString("price_max"));
					// A missing start becomes the empty string rather than null.
					if (js.has("start")) {
						beanP.setStart(js.getString("start"));
					} else {
						beanP.setStart("");
					}
					beanP.setTitle(js.getString("title"));
					// Product type codes are replaced with Chinese display labels; a type outside
					// these five leaves the bean's type unset.
					if (js.getString("type").equals("insurance")) {
						beanP.setType("保险");
					} else if (js.getString("type").equals("itinerary")) {
						beanP.setType("线路");
					} else if (js.getString("type").equals("visa")) {
						beanP.setType("签证");
					} else if (js.getString("type").equals("local")) {
						beanP.setType("本地游");
					} else if (js.getString("type").equals("wifi")) {
						beanP.setType("随身wifi");
					}
					beanPList.add(beanP);
				}
				// After the real products, each destination gets one extra bean that reuses fields
				// for a summary tile. Its title is pro_count followed by 个产品 (pro_count "12" gives
				// "12个产品"), pid is the destination id, type is dest_name and price is the text
				// 查看更多. Every product list therefore has at least one entry, even when product is
				// empty.
				HotdestProductBean beanP = new HotdestProductBean();
				beanP.setTitle(jsonUnit.getString("pro_count") + "个产品");
				if (jsonUnit.has("head_img")) {
					beanP.setImage(jsonUnit.getString("head_img"));
				}
				beanP.setPid(jsonUnit.getString("id"));
				beanP.setPrice("查看更多");
				beanP.setType(jsonUnit.getString("dest_name"));
				beanPList.add(beanP);
				bean.setProductList(beanPList);
				list.add(bean);
			}
		}
	}

	public List<HotdestBean> getList() {
		return list;
	}

	public int getFlag() {
		return flag;
	}

}
