/*
 * Parses a visa landing page response with two parts under data. A header object supplies seven
 * strings that become fields, and a country array becomes a list of VisaPageCountryBean items.
 * Callers run fromJsonToStr, then read the header through the getters and the countries through
 * getList. Any code other than "0000" only shows msg as a short toast.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.beans.VisaPageCountryBean;
import com.ixnotix.utils.BusinessUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisaPageResult {

	private String visa;

	private String image;

	private String title;

	private String secondName;

	private String recommon;

	private String recommonDesc;
	
	private String visaID;

	private List<VisaPageCountryBean> list;

	private Context mContext;

	public VisaPageResult(Context context) {
		this.mContext = context;
	}

	public void fromJsonToStr(JSONObject jsonObject) throws JSONException {
		if (!jsonObject.getString("code").equals("0000")) {
			BusinessUtil.toastShort(mContext, jsonObject.getString("msg")
					.toString());
		} else {
			JSONObject json_ob = jsonObject.getJSONObject("data");
			// Every header key is required. A missing one throws JSONException, and fields already
			// assigned earlier in this call keep their new values.
			JSONObject json_data_obj = json_ob.getJSONObject("header");
			this.visaID=json_data_obj.getString("visaID");
			this.visa = json_data_obj.getString("visa");
			this.image = json_data_obj.getString("image");
			this.title = json_data_obj.getString("title");
			this.secondName = json_data_obj.getString("secondName");
			this.recommon = json_data_obj.getString("recommon");
			this.recommonDesc = json_data_obj.getString("recommonDesc");
			JSONArray country_array = json_ob.getJSONArray("country");
			// The list stays null until a successful call and is rebuilt on each one. Each country
			// needs id, image, name and type.
			list = new ArrayList<VisaPageCountryBean>();
			for (int i = 0; i < country_array.length(); i++) {
				JSONObject json_list_obj = country_array.getJSONObject(i);
				VisaPageCountryBean bean = new VisaPageCountryBean();
				bean.setId(json_list_obj.getString("id"));
				bean.setImage(json_list_obj.getString("image"));
				bean.setName(json_list_obj.getString("name"));
				bean.setType(json_list_obj.getString("type"));
				list.add(bean);
			}
		}

	}

	/**
	 * Returns the header's visa value.
	 */
	public String getIsa() {
		return visa;
	}

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getSecondName() {
		return secondName;
	}

	public String getRecommon() {
		return recommon;
	}

	public String getRecommonDesc() {
		return recommonDesc;
	}

	public List<VisaPageCountryBean> getList() {
		return list;
	}

	public String getVisaID() {
		return visaID;
	}

}
