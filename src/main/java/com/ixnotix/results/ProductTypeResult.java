/*
 * Reads product types from the "data" array into ProductTypeBean entries, each holding type_id and
 * type_name. A code other than "0000" shows the server's "msg" as a short toast and leaves
 * listTypeBean unchanged.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.beans.ProductTypeBean;
import com.ixnotix.utils.BusinessUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductTypeResult {
	
	private Context mContext;
	private List<ProductTypeBean> listTypeBean;

	public ProductTypeResult(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public void fromJsonToStr(JSONObject json) throws JSONException {
		if (!json.getString("code").equals("0000")) {
			BusinessUtil.toastShort(mContext, json.getString("msg").toString());
		} else {
			JSONArray jsonArray=json.getJSONArray("data");
			
			// Replaced on every successful parse. An empty "data" array gives an empty list, not
			// null.
			listTypeBean=new ArrayList<ProductTypeBean>();
			
			for (int i = 0; i < jsonArray.length(); i++) {
				ProductTypeBean bean=new ProductTypeBean();
				JSONObject jsonUnit = jsonArray.getJSONObject(i);
				
				bean.setType_id(jsonUnit.getString("type_id"));
				bean.setType_name(jsonUnit.getString("type_name"));
				
				listTypeBean.add(bean);
			}
		}
	}

	public List<ProductTypeBean> getListTypeBean() {
		return listTypeBean;
	}

}
