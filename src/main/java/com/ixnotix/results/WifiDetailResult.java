package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.beans.CellsBean;
import com.ixnotix.utils.BusinessUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：解析随身wifi详情 (mlocal/wifi), the same reply shape as the local-tour detail.
 */
public class WifiDetailResult {
	private String id;
	private String title;
	private String image;
	private String price;
	private String market_price;
	private String special;
	private String tel_label;
	private String tel_num;
	private String share_url;
	private List<CellsBean> list;
	private Context mContext;

	public WifiDetailResult(Context context) {
		this.mContext = context;
	}

	/**
	 * On success this reads every field and the tags. Only image and the telephone pair are
	 * optional; any other missing key throws JSONException after earlier fields are already
	 * assigned.
	 */
	public void fromJsonToStr(JSONObject jsonObject) throws JSONException {

		if (!jsonObject.getString("code").equals("0000")) {
			BusinessUtil.toastShort(mContext, jsonObject.getString("msg"));
		} else {

			JSONObject jsonO = jsonObject.getJSONObject("data");
			id = jsonO.getString("id");
			title = jsonO.getString("title");
			if (jsonO.has("image")) {
				image = jsonO.getString("image");
			}
			share_url = jsonO.getString("share_url");
			price = jsonO.getString("price");
			market_price = jsonO.getString("market_price");
			special = jsonO.getString("special");
			if (jsonO.has("tel_label")) {
				tel_label = jsonO.getString("tel_label");
				tel_num = jsonO.getString("tel_num");
			} else {
				tel_label = "10000000";
				tel_num = "10000000";
			}

			// tags is required, and an empty array yields an empty list.
			JSONArray jsonA = jsonO.getJSONArray("tags");
			list = new ArrayList<CellsBean>();
			for (int i = 0; i < jsonA.length(); i++) {
				CellsBean bean = new CellsBean();
				JSONObject jsonUnit = jsonA.getJSONObject(i);
				bean.setName(jsonUnit.getString("name"));
				bean.setUrl(jsonUnit.getString("url"));
				list.add(bean);
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getPrice() {
		return price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getSpecial() {
		return special;
	}

	public String getTel_label() {
		return tel_label;
	}

	public String getTel_num() {
		return tel_num;
	}

	public String getShare_url() {
		return share_url;
	}

	public List<CellsBean> getList() {
		return list;
	}

}
