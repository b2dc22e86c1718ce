/*
 * Parses an array under data into FilterDateBean items, each a dateName with starttime and endtime
 * kept as strings. getList is null until a "0000" response has been parsed, and other codes only
 * pass msg to BusinessUtil.toastShort.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.beans.FilterDateBean;
import com.ixnotix.utils.BusinessUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：该类用于解析筛选中出游日期的json数据
 * 
 * ***/
public class FilterDateResult {
	private Context mContext;
	private List<FilterDateBean> list;

	public FilterDateResult(Context context){
		this.mContext = context;
	}
	
	public void fromJsonToStr(JSONObject jsonObject) throws JSONException{
		if(jsonObject.getString("code").equals("0000")){
			JSONArray jsonA = jsonObject.getJSONArray("data");
			// The list is published before it is filled. If any of the three keys is missing, the
			// partial list stays visible.
			list = new ArrayList<FilterDateBean>();
			for (int i = 0; i < jsonA.length(); i++) {
				JSONObject jsonUnit = jsonA.getJSONObject(i);
				FilterDateBean bean = new FilterDateBean();
				bean.setDateName(jsonUnit.getString("dateName"));
				bean.setEndtime(jsonUnit.getString("endtime"));
				bean.setStarttime(jsonUnit.getString("starttime"));
				list.add(bean);
			}
		}else{
			BusinessUtil.toastShort(mContext, jsonObject.getString("msg"));
		}
		
	}
	
	public List<FilterDateBean> getList(){
		return list;
	}
}
