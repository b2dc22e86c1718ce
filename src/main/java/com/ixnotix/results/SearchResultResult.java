/*
 * Parses search hits into TodayThrowOrderBean entries and records the outcome in flag for the
 * caller to branch on. Code "1111" sets 1 with no toast and no list change, and "0000" sets 0 and
 * rebuilds listBean. Any other code sets 2 and shows the server's "msg" as a long toast.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.beans.TodayThrowOrderBean;
import com.ixnotix.utils.BusinessUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultResult {
	
	private Context mContext;
	/**
	 * The initial 0 equals the success value, so a fresh instance reads as success until parsed.
	 */
	private int flag=0;
	private List<TodayThrowOrderBean> listBean;
	
	public SearchResultResult(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public void fromJsonToStr(JSONObject json) throws JSONException {

		if (json.getString("code").equals("1111")) {
			flag=1;
		}else if (json.getString("code").equals("0000")) {
			flag=0;
			// flag is set before "data" is read. If "data" is missing, this throws with flag at 0
			// and listBean unchanged.
			JSONArray jsonArrayL= json.getJSONArray("data");
			listBean=new ArrayList<TodayThrowOrderBean>();
			
			for (int i = 0; i < jsonArrayL.length(); i++) {
				JSONObject jsonObjectUnit = jsonArrayL.getJSONObject(i);
				
				TodayThrowOrderBean bean=new TodayThrowOrderBean();
				// Only "pid", "price", "price_max" and "title" are required. The seven other keys
				// are copied only when present.
				if (jsonObjectUnit.has("image")) {
					bean.setImage(jsonObjectUnit.getString("image"));
				}
				bean.setPid(jsonObjectUnit.getString("pid"));
				bean.setPrice(jsonObjectUnit.getString("price"));
				bean.setPrice_max(jsonObjectUnit.getString("price_max"));
				bean.setTitle(jsonObjectUnit.getString("title"));
				
				if(jsonObjectUnit.has("start")){
					bean.setStart(jsonObjectUnit.getString("start"));
				}
				if(jsonObjectUnit.has("month")){
					bean.setMonth(jsonObjectUnit.getString("month"));
				}
				if(jsonObjectUnit.has("way_type")){
					bean.setWay_type(jsonObjectUnit.getString("way_type"));
				}
				if(jsonObjectUnit.has("end")){
					bean.setEnd(jsonObjectUnit.getString("end"));
				}
				
				if(jsonObjectUnit.has("type")){
					bean.setType(jsonObjectUnit.getString("type"));
				}
				if(jsonObjectUnit.has("sellNum")){
					bean.setSellNum(jsonObjectUnit.getString("sellNum"));
				}
				listBean.add(bean);
			}
		}
		else{
			flag=2;
			BusinessUtil.toastLong(mContext, json.getString("msg").toString());
		}	
	}

	public List<TodayThrowOrderBean> getListBean() {
		return listBean;
	}

	public int getFlag() {
		return flag;
	}

}
