/*
 * Reads coupon and cart values from a successful response's data object into four string fields.
 * Otherwise it passes msg to BusinessUtil.toastShort, and the fields keep their earlier values,
 * which are null before any success.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.utils.BusinessUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：解析获得优惠券的json数据
 * ***/
public class DiscountResult {
	private Context mContext;
	private String coupon_id;
	private String coupon_name;
	private String coupon_money;
	private String cart_id;
	
	public DiscountResult(Context context){
		this.mContext = context;
	}
	
	public void fromJsonToStr(JSONObject jsonObject) throws JSONException{
		if(jsonObject.getString("code").equals("0000")){
			// All four keys are required. coupon_money stays a string, so any arithmetic is left
			// to the caller.
			JSONObject jsonO = jsonObject.getJSONObject("data");
			coupon_id = jsonO.getString("coupon_id");
			coupon_name = jsonO.getString("coupon_name");
			coupon_money = jsonO.getString("coupon_money");
			cart_id = jsonO.getString("cart_id");
		}else{
			BusinessUtil.toastShort(mContext, jsonObject.getString("msg"));
		}
	}
	
	public String getCoupon_id(){
		return coupon_id;
	}
	
	public String getCoupon_name(){
		return coupon_name;
	}
	
	public String getCoupon_money(){
		return coupon_money;
	}
	
	public String getCart_id(){
		return cart_id;
	}

}
