/*
 * Parses a visa package selection response whose data array holds one object per package, turning
 * each into a VisaSelectPackBean that callers read through getList. Any code other than "0000"
 * only shows msg as a short toast and leaves the list as it was, which is null on a fresh
 * instance.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.beans.VisaSelectPackBean;
import com.ixnotix.utils.BusinessUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisaSelectPackResult {

	private List<VisaSelectPackBean> list;

	private Context mContext;

	public VisaSelectPackResult(Context context) {
		this.mContext = context;
	}

	public void fromJsonToStr(JSONObject jsonObject) throws JSONException {
		if (!jsonObject.getString("code").equals("0000")) {
			BusinessUtil.toastShort(mContext, jsonObject.getString("msg")
					.toString());
		} else {
			// The list is created before the loop, so a failure partway through leaves it holding
			// the packages parsed so far. Each package requires all twelve keys read below.
			list = new ArrayList<VisaSelectPackBean>();
			JSONArray java_array_obj = jsonObject.getJSONArray("data");
			for (int i = 0; i < java_array_obj.length(); i++) {
				JSONObject json_obj_data = java_array_obj.getJSONObject(i);
				VisaSelectPackBean bean = new VisaSelectPackBean();
				bean.setDesc(json_obj_data.getString("desc"));
				bean.setExp_date(json_obj_data.getString("exp_date"));
				bean.setExpect_week_days(json_obj_data
						.getString("expect_week_days"));
				bean.setImmigrants_count(json_obj_data
						.getString("immigrants_count"));
				bean.setMarket_price(json_obj_data.getString("market_price"));
				bean.setPackage_id(json_obj_data.getString("package_id"));
				bean.setPackage_name(json_obj_data.getString("package_name"));
				bean.setPerson_num(json_obj_data.getString("person_num"));
				bean.setPrice(json_obj_data.getString("price"));
				bean.setSort(json_obj_data.getString("sort"));
				bean.setStay_days(json_obj_data.getString("stay_days"));
				bean.setTotal_num(json_obj_data.getString("total_num"));
				list.add(bean);
			}
		}
	}

	public List<VisaSelectPackBean> getList() {
		return list;
	}

}
