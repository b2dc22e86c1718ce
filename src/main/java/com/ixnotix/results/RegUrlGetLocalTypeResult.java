/*
 * Stores the "data" value of a "0000" response as a single string in type. Any other code toasts
 * the server's "msg" and leaves type unchanged, or null on a fresh instance.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.utils.BusinessUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RegUrlGetLocalTypeResult {
	
	private Context mContext;
	private String type;

	public RegUrlGetLocalTypeResult(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public void fromJsonToStr(JSONObject json) throws JSONException {
		if (json.getString("code").equals("0000")) {
			type=json.getString("data");
		} else {
			BusinessUtil.toastShort(mContext, json.getString("msg"));
		}
	}

	public String getType() {
		return type;
	}

}
