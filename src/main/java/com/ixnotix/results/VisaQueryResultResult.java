/*
 * Parses a visa status query into a list of VisaQueryResultBean entries and a flag. The flag is
 * set to 1 on code "0000" and to 0 otherwise, after msg is shown as a short toast. fromJsonToStr
 * takes a parsed JSONObject and fromJsonStrToStr takes raw JSON text. Both then apply the same
 * steps, so a change to one has to be mirrored in the other.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.beans.VisaQueryResultBean;
import com.ixnotix.utils.BusinessUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisaQueryResultResult {
	private List<VisaQueryResultBean> list;

	/**
	 * Starts at 1, so before any parse getFlag reports 1 while getList still returns null.
	 */
	private int flag = 1;

	private Context mContext;

	public VisaQueryResultResult(Context context) {
		this.mContext = context;
	}

	public void fromJsonToStr(JSONObject jsonObject) throws JSONException {
		if (!jsonObject.getString("code").equals("0000")) {
			BusinessUtil.toastShort(mContext, jsonObject.getString("msg")
					.toString());
			// On failure, the list from an earlier successful call is kept, and only flag shows
			// that the latest response failed.
			flag = 0;
		} else {
			flag = 1;
			JSONArray dataArray = jsonObject.getJSONArray("data");
			list = new ArrayList<VisaQueryResultBean>();
			// Every entry needs admin, orderNum, productName, status, tel and telLebal. A missing
			// key aborts the loop with the list partly filled.
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject dataObject = dataArray.getJSONObject(i);
				VisaQueryResultBean bean = new VisaQueryResultBean();
				bean.setAdmin(dataObject.getString("admin"));
				bean.setOrderNum(dataObject.getString("orderNum"));
				bean.setProductName(dataObject.getString("productName"));
				bean.setStatus(dataObject.getString("status"));
				bean.setTel(dataObject.getString("tel"));
				bean.setTelLebal(dataObject.getString("telLebal"));
				list.add(bean);
			}
		}
	}

	public void fromJsonStrToStr(String str) throws JSONException {
		// Malformed text throws JSONException here, before flag or list change.
		JSONObject jsonObject = new JSONObject(str);
		if (!jsonObject.getString("code").equals("0000")) {
			BusinessUtil.toastShort(mContext, jsonObject.getString("msg")
					.toString());
			flag = 0;
		} else {
			flag = 1;
			JSONArray dataArray = jsonObject.getJSONArray("data");
			list = new ArrayList<VisaQueryResultBean>();
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject dataObject = dataArray.getJSONObject(i);
				VisaQueryResultBean bean = new VisaQueryResultBean();
				bean.setAdmin(dataObject.getString("admin"));
				bean.setOrderNum(dataObject.getString("orderNum"));
				bean.setProductName(dataObject.getString("productName"));
				bean.setStatus(dataObject.getString("status"));
				bean.setTel(dataObject.getString("tel"));
				bean.setTelLebal(dataObject.getString("telLebal"));
				list.add(bean);
			}
		}
	}

	public List<VisaQueryResultBean> getList() {
		return list;
	}

	public int getFlag() {
		return flag;
	}

}
