/*
 * Parses package options grouped into four categories (insurance, visa, local and wifi), filling
 * one list of beans per category through addDada. A category's list is created only when its key
 * is in data, so absent categories stay null on a fresh instance. A code other than "0000" shows
 * msg as a short toast and parses nothing.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.beans.LinePackageBean;
import com.ixnotix.utils.BusinessUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinePakcageResult {
	private List<LinePackageBean> insuranceList;
	private List<LinePackageBean> visaList;
	private List<LinePackageBean> localList;
	private List<LinePackageBean> wifiList;
	private Context mContext;

	public LinePakcageResult(Context context) {
		this.mContext = context;
	}

	public void fromJsonToStr(JSONObject jsonObject) throws JSONException {

		if (!jsonObject.getString("code").equals("0000")) {
			BusinessUtil.toastShort(mContext, jsonObject.getString("msg")
					.toString());
		} else {
			JSONObject jsonO = jsonObject.getJSONObject("data");
			if (jsonO.has("insurance")) {
				insuranceList = new ArrayList<LinePackageBean>();
				addDada(jsonO, "insurance", insuranceList);
			}
			if (jsonO.has("visa")) {
				visaList = new ArrayList<LinePackageBean>();
				addDada(jsonO, "visa", visaList);
			}
			if (jsonO.has("local")) {
				localList = new ArrayList<LinePackageBean>();
				addDada(jsonO, "local", localList);
			}
			if (jsonO.has("wifi")) {
				wifiList = new ArrayList<LinePackageBean>();
				addDada(jsonO, "wifi", wifiList);
			}
		}
	}

	/**
	 * Appends one bean per element of the named array to the given list without clearing it;
	 * fromJsonToStr always passes a new list. Each element must have default, pid, price,
	 * price_max, required, title and type; color, image, package_id and package_name are optional.
	 */
	public void addDada(JSONObject jsonO, String prodect,
			List<LinePackageBean> list) throws JSONException {
		JSONArray jsonArray = jsonO.getJSONArray(prodect);
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonUnit = jsonArray.getJSONObject(i);
			LinePackageBean bean = new LinePackageBean();
			if (jsonUnit.has("color")) {
				bean.setColor(jsonUnit.getString("color"));
			}
			bean.setDefault1(jsonUnit.getString("default"));
			if (jsonUnit.has("image")) {
				bean.setImage(jsonUnit.getString("image"));
			}
			if (jsonUnit.has("package_id")) {
				bean.setPackage_id(jsonUnit.getString("package_id"));
			}
			if (jsonUnit.has("package_name")) {
				bean.setPackage_name(jsonUnit.getString("package_name"));
			}
			bean.setPid(jsonUnit.getString("pid"));
			// kid_price falls back to the adult price: an element with price "199" and no
			// kid_price gets kid_price "199".
			if (jsonUnit.has("kid_price")) {
				bean.setKid_price(jsonUnit.getString("kid_price"));
			} else {
				bean.setKid_price(jsonUnit.getString("price"));
			}
			// days defaults to "1" when absent.
			if (jsonUnit.has("days")) {
				bean.setDays(jsonUnit.getString("days"));
			} else {
				bean.setDays("1");
			}
			bean.setPrice(jsonUnit.getString("price"));
			bean.setPrice_max(jsonUnit.getString("price_max"));
			bean.setRequired(jsonUnit.getString("required"));
			bean.setTitle(jsonUnit.getString("title"));
			bean.setType(jsonUnit.getString("type"));
			list.add(bean);
		}
	}

	public List<LinePackageBean> getInsuranceList() {
		return insuranceList;
	}

	public List<LinePackageBean> getVisaList() {
		return visaList;
	}

	public List<LinePackageBean> getLocalList() {
		return localList;
	}

	public List<LinePackageBean> getWifiList() {
		return wifiList;
	}

}
