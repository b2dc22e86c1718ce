/*
 * Reads the order ID and, when present, the user record from a successful response into fields
 * exposed by getters. On a failed code it only passes msg to BusinessUtil.toastShort and leaves
 * earlier values untouched.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.utils.AllConstants;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.MethodUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：解析订购详情的json数据
 * ***/
public class ContactsMessageResult {
	private Context mContext;
	private String orderID;
	private String userID;
	private String nickname;
	private String phone;
	private String password;
	private String email;
	
	public ContactsMessageResult(Context context){
		this.mContext = context;
	}
	
	public void fromJsonToStr(JSONObject jsonObject) throws JSONException{
		if(jsonObject.getString("code").equals("0000")){
			// This shared static flag is set before any data key is read, so it stays 1 even if a
			// later getString throws.
			AllConstants.flagIfBoxHave = 1;
			JSONObject jsonObject2 = jsonObject.getJSONObject("data");
			orderID = jsonObject2.getString("orderID");
			// The user block is optional, but once it is present all five keys are required. A
			// nested sub object is passed on to MethodUtils.getSub together with the Context.
			if(jsonObject2.has("user")){
				JSONObject jsonUnit = jsonObject2.getJSONObject("user");
				userID = jsonUnit.getString("userID");
				nickname = jsonUnit.getString("nickname");
				phone = jsonUnit.getString("phone");
				password =jsonUnit.getString("password");
				email = jsonUnit.getString("email");
				if(jsonUnit.has("sub")){
					MethodUtils.getSub(jsonUnit, mContext);
				}
			}
		}else{
			BusinessUtil.toastShort(mContext, jsonObject.getString("msg"));
		}
	}
	
	public String getOrderID(){
		return orderID;
	}
	
	public String getUserID(){
		return userID;
	}
	
	public String getNickname(){
		return nickname;
	}
	
	public String getPhone(){
		return phone;
	}
	
	public String getPassword(){
		return password;
	}
	
	public String getEmail(){
		return email;
	}
	
}
