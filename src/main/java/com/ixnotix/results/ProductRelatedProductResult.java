/*
 * Builds a list of TodayThrowOrderBean entries from the "data" array of a response whose code is
 * "0000". Any other code is ignored without a toast, leaving list unchanged, or null on a fresh
 * instance.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.beans.TodayThrowOrderBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductRelatedProductResult {
	
	private Context  mContext;
	private List<TodayThrowOrderBean> list;
	
	public ProductRelatedProductResult(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public void fromJsonToStr(JSONObject json) throws JSONException {
		if(json.getString("code").equals("0000")){
			JSONArray jsonA= json.getJSONArray("data");
			list=new ArrayList<TodayThrowOrderBean>();

			for (int i = 0; i < jsonA.length(); i++) {
				JSONObject jsonObjectUnit = jsonA.getJSONObject(i);
				
				TodayThrowOrderBean bean=new TodayThrowOrderBean();
				// "image" and "start" are optional and are not set on the bean when absent. "pid",
				// "price", "price_max", "title", "type" and "groom" are required and throw
				// JSONException if missing.
				if (jsonObjectUnit.has("image")) {
					bean.setImage(jsonObjectUnit.getString("image"));
				}
				
				bean.setPid(jsonObjectUnit.getString("pid"));
				bean.setPrice(jsonObjectUnit.getString("price"));
				bean.setPrice_max(jsonObjectUnit.getString("price_max"));
				bean.setTitle(jsonObjectUnit.getString("title"));
				bean.setType(jsonObjectUnit.getString("type"));
				
				if(jsonObjectUnit.has("start")){
					bean.setStart(jsonObjectUnit.getString("start"));
				}
				bean.setGroom(jsonObjectUnit.getString("groom"));
				
				list.add(bean);
			}
		}
		
	}

	public List<TodayThrowOrderBean> getList() {
		return list;
	}

}
