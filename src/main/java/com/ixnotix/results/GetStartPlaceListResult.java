/*
 * Turns a response whose data is a JSON array of places into a list of beans, each holding a
 * required id and name; any code other than "0000" shows msg as a short toast instead.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.beans.GetStartPlaceBean;
import com.ixnotix.utils.BusinessUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStartPlaceListResult {
	/**
	 * Package-private. It is rebuilt on each successful call, is empty when data is an empty
	 * array, and stays null until the first success.
	 */
	List<GetStartPlaceBean> list;
	private Context mContext;
	public GetStartPlaceListResult(Context context)
	{
		this.mContext = context;
	}
	 public void fromJsonToStr(JSONObject jsonObject) throws JSONException
	 {
		 if(!jsonObject.getString("code").equals("0000"))
		 {
			 BusinessUtil.toastShort(mContext, jsonObject.getString("msg"));
		 }
		 else
		 {
		 JSONArray jsonArray=jsonObject.getJSONArray("data");
		 list=new ArrayList<GetStartPlaceBean>();
		 for(int i=0;i<jsonArray.length();i++)
		 {
			GetStartPlaceBean bean= new GetStartPlaceBean();
			JSONObject jsontUnit=jsonArray.getJSONObject(i);
			bean.setId(jsontUnit.getString("id"));
			bean.setName(jsontUnit.getString("name"));
			list.add(bean);
		 }
		 }
	 }
	public List<GetStartPlaceBean> getList() {
		return list;
	}
	
}
