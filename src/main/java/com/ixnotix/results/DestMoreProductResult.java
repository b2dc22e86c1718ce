/*
 * Parses a product list into TodayThrowOrderBean items returned by getListBean, where data is
 * directly an array. Any code other than "0000" only passes msg to BusinessUtil.toastShort,
 * leaving getListBean null or at its earlier value.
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

/**
 * 功能：该类用于解析目的地更多推荐产品中更多的json数据
 * **/
public class DestMoreProductResult {
	private Context mContext;
	private List<TodayThrowOrderBean> listBean; 
	
	public DestMoreProductResult(Context context){
		this.mContext = context;
	}
	
	public void fromJsonToStr(JSONObject jsonObject) throws JSONException{
		if(jsonObject.getString("code").equals("0000")){
			JSONArray jsonArrayL = jsonObject.getJSONArray("data");
			listBean = new ArrayList<TodayThrowOrderBean>();
			for (int i = 0; i < jsonArrayL.length(); i++) {
				JSONObject jsonObjectUnit = jsonArrayL.getJSONObject(i);
				TodayThrowOrderBean bean = new TodayThrowOrderBean();
				// image and start are optional for each item, while pid, price, price_max, title
				// and type are required. One missing required key throws JSONException and leaves
				// the list partly filled.
				if(jsonObjectUnit.has("image")){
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
				listBean.add(bean);
			}
		}else{
			BusinessUtil.toastShort(mContext, jsonObject.getString("msg").toString());
		}
		
	}
	
	public List<TodayThrowOrderBean> getListBean(){
		return listBean;
	}

}
