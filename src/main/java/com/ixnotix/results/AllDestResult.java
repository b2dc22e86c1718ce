/*
 * Turns a destination catalogue response into a two-level list, with one bean per district that
 * holds its destination beans, plus an overall product count. Callers build it with a Context,
 * call fromJsonToStr once per response, then read getList and getAllDestNum. Both getters stay
 * null until a response with code "0000" has been parsed.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.beans.AllDestContinentBean;
import com.ixnotix.beans.AllDestCountryBean;
import com.ixnotix.utils.BusinessUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：该类用于解析全目的地的json数据
 * 
 * ***/
public class AllDestResult {
	private Context mContext;
	private List<AllDestContinentBean> list;
	private String allDestNum;
	
	public AllDestResult(Context context){
		this.mContext = context;
	}
	
	public void fromJsonToStr(JSONObject jsonObject) throws JSONException{
		if(jsonObject.getString("code").equals("0000")){
			JSONObject jsonO = jsonObject.getJSONObject("data");
			allDestNum = jsonO.getString("all_pro_count");
			// The list is assigned before the loop fills it. A JSONException from a missing key
			// partway through therefore leaves a partly filled list and the already-set count
			// visible through the getters.
			list = new ArrayList<AllDestContinentBean>();
			JSONArray jsonA = jsonO.getJSONArray("districts");
			for (int i = 0; i < jsonA.length(); i++) {
				JSONObject jsonUnit = jsonA.getJSONObject(i);
				AllDestContinentBean bean = new AllDestContinentBean();
				bean.setName(jsonUnit.getString("name"));
				bean.setPro_count(jsonUnit.getString("pro_count"));
				JSONArray jsonAb = jsonUnit.getJSONArray("dests");
				List<AllDestCountryBean> listC = new ArrayList<AllDestCountryBean>();
				for (int j = 0; j < jsonAb.length(); j++) {
					JSONObject jsonUnitA = jsonAb.getJSONObject(j);
					AllDestCountryBean bean1 = new AllDestCountryBean();
					bean1.setDest_name(jsonUnitA.getString("dest_name"));
					bean1.setId(jsonUnitA.getString("id"));
					bean1.setPro_count(jsonUnitA.getString("pro_count"));
					listC.add(bean1);
				}
				bean.setListDest(listC);
				list.add(bean);
			}
			
		}else{
			// Nothing is reset on any other code, so values from an earlier successful parse
			// remain.
			BusinessUtil.toastShort(mContext, jsonObject.getString("msg"));
		}
	}
	
	public List<AllDestContinentBean> getList(){
		return list;
	}
	
	public String getAllDestNum(){
		return allDestNum;
	}

}
