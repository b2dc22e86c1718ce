/*
 * On code "0000", stores the response's data value as the flag string. Any other code shows msg as
 * a short toast and leaves flag unchanged, which is null on a fresh instance.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.utils.BusinessUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationPhoneNumResult {
	private String flag;
	
	private Context mContext;
	
	public VerificationPhoneNumResult(Context context){
		this.mContext=context;
	}
	public void fromJsonToStr(JSONObject jsonObject) throws JSONException{
		if(!jsonObject.getString("code").equals("0000")){
			BusinessUtil.toastShort(mContext, jsonObject.getString("msg").toString());
		}else{
			this.flag=jsonObject.getString("data");
		}
	}

	public String getFlag() {
		return flag;
	}
	
}
