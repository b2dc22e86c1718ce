/*
 * Parses destinations from the "data" array into FirstPageFilterEndBean entries. Any code other
 * than "0000" shows one fixed long toast whatever the server's message, and list stays as it was.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.beans.FirstPageFilterEndBean;
import com.ixnotix.utils.BusinessUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecomentSubDestResult {
	
	private Context mContext;
	private List<FirstPageFilterEndBean> list;

	public RecomentSubDestResult(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public void fromJsonToStr(JSONObject json) throws JSONException {
		if(!json.getString("code").equals("0000")){
			BusinessUtil.toastLong(mContext, "获取推荐订阅目的地失败");
		}
		else{
			JSONArray jsonA= json.getJSONArray("data");
			list=new ArrayList<FirstPageFilterEndBean>();

			for (int i = 0; i < jsonA.length(); i++) {
				JSONObject jsonUnit = jsonA.getJSONObject(i);
				FirstPageFilterEndBean bean=new FirstPageFilterEndBean();
				
				// The server's "id" and "end" keys map to endID and endName. Both are required.
				bean.setEndID(jsonUnit.getString("id"));
				bean.setEndName(jsonUnit.getString("end"));
				
				list.add(bean);
			}
		}
	}

	public List<FirstPageFilterEndBean> getList() {
		return list;
	}
	
}
