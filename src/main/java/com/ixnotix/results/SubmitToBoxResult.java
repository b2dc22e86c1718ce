/*
 * Records in success whether the submit succeeded and shows a toast for every outcome. On code
 * "0000" it also sets the shared static AllConstants.flagIfBoxHave to 1, which this class never
 * sets back.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.utils.AllConstants;
import com.ixnotix.utils.BusinessUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitToBoxResult {
	
	private Context mContext;
	private boolean success;
	
	public SubmitToBoxResult(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public void fromJsonToStr(JSONObject json) throws JSONException {
		
		if (json.getString("code").equals("0000")) {
			success=true;
			BusinessUtil.toastLong(mContext, "加入旅行箱成功");
			AllConstants.flagIfBoxHave=1;
			
			setSuccess(success);
		}
		else if (json.getString("code").equals("1003")) {
			success=false;
			BusinessUtil.toastLong(mContext, "提交失败，请重试");
			setSuccess(success);
		}
		else{
			success=false;
			BusinessUtil.toastShort(mContext, json.getString("msg").toString());
			setSuccess(success);
		}
	}
	
	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

}
