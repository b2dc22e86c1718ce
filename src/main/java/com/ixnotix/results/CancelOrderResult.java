/*
 * Maps a cancel-order response to getFlag: 1 for code "0000" and 0 for any other code.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.utils.BusinessUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：该类用于解析取消订单结果的json数据
 * 
 * ***/
public class CancelOrderResult {
	private Context mContext;
	private int flag;
	
	public CancelOrderResult(Context context){
		this.mContext = context;
	}
	
	public void fromJsonToStr(JSONObject jsonObject) throws JSONException{
		if(jsonObject.getString("code").equals("0000")){
			flag = 1;
		}else if(jsonObject.getString("code").equals("1003")){
        	// Code "1003" shows a fixed retry message instead of the server's msg. getFlag also
        	// returns 0 before any parse, the same as a failure.
        	BusinessUtil.toastShort(mContext, "取消失败，请重试");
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
