/*
 * Parses a package-list response into beans. Call fromJsonToStr first; getList then returns what
 * it built, or null if no successful response has been parsed yet. When code is "0000", each
 * element of the data array becomes one LocalSelectPackBean. Otherwise the response's msg is shown
 * as a short toast and the list is left as it was.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.beans.LocalSelectPackBean;
import com.ixnotix.utils.BusinessUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalSelectPackResult {

	private List<LocalSelectPackBean> list;
	private Context mContext;
	
	public LocalSelectPackResult(Context mContext){
		this.mContext = mContext;
	}
	
	public void fromJsonToStr(JSONObject json) throws JSONException{
		if(json.getString("code").equals("0000")){
			// Each successful parse replaces any earlier list. Every key read below is required: a
			// missing one makes getString throw JSONException and leaves this list partly filled.
			list = new ArrayList<LocalSelectPackBean>();
			JSONArray jsonO = json.getJSONArray("data");
			for(int i = 0; i < jsonO.length(); i++){
				JSONObject jsonUnit = jsonO.getJSONObject(i);
				LocalSelectPackBean bean = new LocalSelectPackBean();
				bean.setAdlut_price(jsonUnit.getString("adlut_price"));
				bean.setAdult_market_price(jsonUnit.getString("adult_market_price"));
				bean.setDesc(jsonUnit.getString("desc"));
				bean.setKid_market_price(jsonUnit.getString("kid_market_price"));
				bean.setKid_price(jsonUnit.getString("kid_price"));
				bean.setPackage_id(jsonUnit.getString("package_id"));
				bean.setPackage_name(jsonUnit.getString("package_name"));
				bean.setPerson_num(jsonUnit.getString("person_num"));
				bean.setSort(jsonUnit.getString("sort"));
				bean.setTotal_num(jsonUnit.getString("total_num"));
				bean.setUser_total_num(jsonUnit.getString("user_total_num"));
				list.add(bean);
			}
		}else{
			BusinessUtil.toastShort(mContext, json.getString("msg").toString());
		}
	}

	public List<LocalSelectPackBean> getList() {
		return list;
	}
	
	
}
