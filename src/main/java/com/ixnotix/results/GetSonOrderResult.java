/*
 * Extracts data.ordernum when code is "0000", for getOrdernum; any other code shows msg as a short
 * toast and leaves ordernum null or at its earlier value.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.utils.BusinessUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSonOrderResult {
	private Context mContext;
	private String ordernum;
	public GetSonOrderResult(Context context)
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
		 JSONObject jsonO=jsonObject.getJSONObject("data");
		  ordernum=jsonO.getString("ordernum");
		 }
	 }
	public String getOrdernum() {
		return ordernum;
	}
}
