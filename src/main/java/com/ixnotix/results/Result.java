/*
 * Reduces a response to a flag: 1 for code "0000" and 0 for anything else, with an optional
 * failure toast.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.utils.BusinessUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简单返回result
 */
public class Result {
	private Context mContext;
	/**
	 * A value of 1 suppresses the failure toast. The one-argument constructor leaves it at 0, so
	 * that form always toasts on failure.
	 */
	private int source;
	
	public Result(Context mContext) {
		super();
		this.mContext = mContext;
	}
	public Result(Context mContext, int source) {
		this.mContext = mContext;
		this.source=source;
	}

	/**
	 * Starts at 0, so getFlag before any parse reads as failure.
	 */
	private int flag = 0;

	public void fromJsonToStr(JSONObject json) throws JSONException {

		if (json.getString("code").equals("0000")) {
			// 成功
			flag = 1;
		} else {
			// 失败
			if (source!=1) {
				BusinessUtil.toastShort(mContext, json.getString("msg").toString());
			}
			flag = 0;
		}
	}
	public int getFlag() {
		return flag;
	}
	
}
