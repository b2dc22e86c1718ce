/*
 * Collects "reg", "type" and "way" from each "data" element into RegUrlBean entries. With no
 * Context, a code other than "0000" is dropped silently, and list keeps its previous value, or
 * null if never filled.
 */
package com.ixnotix.results;

import com.ixnotix.beans.RegUrlBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegUrlResult {
	
	private List<RegUrlBean> list;

	public void fromJsonToStr(JSONObject json) throws JSONException {
		if (json.getString("code").equals("0000")) {
			JSONArray jsonA= json.getJSONArray("data");
			list=new ArrayList<RegUrlBean>();
			
			for (int i = 0; i < jsonA.length(); i++) {
				JSONObject jsonObjectUnit = jsonA.getJSONObject(i);
				RegUrlBean bean =new RegUrlBean();
				
				bean.setReg(jsonObjectUnit.getString("reg"));
				bean.setType(jsonObjectUnit.getString("type"));
				bean.setWay(jsonObjectUnit.getString("way"));
				
				list.add(bean);
			}
		} 
	}

	public List<RegUrlBean> getList() {
		return list;
	}

}
