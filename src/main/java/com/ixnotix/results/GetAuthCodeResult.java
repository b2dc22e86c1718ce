/*
 * Parses a response whose data is a single string: on code "0000" it stores data for getData;
 * otherwise it shows msg as a short toast and leaves data unchanged.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.utils.BusinessUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAuthCodeResult {
	private Context mContext;
	private String data;
	public GetAuthCodeResult(Context context)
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
			 setData(jsonObject.getString("data"));
		 }
	 }
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
}
