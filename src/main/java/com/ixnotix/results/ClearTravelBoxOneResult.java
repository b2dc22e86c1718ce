/*
 * Maps a delete response to getFlag (1 for code "0000", 0 otherwise) and passes a message to
 * BusinessUtil.toastShort on every path, success included.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.utils.BusinessUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：解析删除操作时Result给出的JSON数据
 * ***/

public class ClearTravelBoxOneResult {
	private Context mContext;
	/**
	 * Starts at 0, so reading the flag before fromJsonToStr runs looks the same as a failed
	 * delete.
	 */
	private int flag = 0;//flag:1表示删除成功

	public ClearTravelBoxOneResult(Context context){
		this.mContext = context;
	}
	
	public void fromJsonToStr(JSONObject jsonObject) throws JSONException{
		if(jsonObject.getString("code").equals("0000")){
			BusinessUtil.toastShort(mContext, "删除成功");
			flag = 1;
		}else if(jsonObject.getString("code").equals("1003")){
			BusinessUtil.toastShort(mContext, "删除失败，请稍后重试");
			flag = 0;
		}else{
			BusinessUtil.toastShort(mContext, jsonObject.getString("msg").toString());
			flag = 0;
		}
	}
	
	public int getFlag(){
		return flag;
	}
}
