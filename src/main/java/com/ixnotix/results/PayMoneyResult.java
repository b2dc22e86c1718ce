package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.utils.BusinessUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PayMoneyResult {

	private String pay_money,total_money,leave_money; 
	private Context mContext;
	
	public PayMoneyResult(Context mContext) {
		this.mContext = mContext;
	}
	
	public void fromJsonToStr(JSONObject json) throws JSONException{
		if(json.getString("code").equals("0000")){
			JSONObject jsonObject = json.getJSONObject("data");
			pay_money = jsonObject.getString("pay_money");
			total_money = jsonObject.getString("total_money");
			// Non-numeric amounts throw NumberFormatException, not JSONException. The int cast
			// truncates toward zero: total "100.8" minus pay "30.2" gives 70.6, shown as "剩余：70元".
			int leava =(int)(Float.valueOf(total_money)-Float.valueOf(pay_money)); 
			leave_money = "剩余："+leava+"元";
		}else{
			BusinessUtil.toastShort(mContext, json.getString("msg"));
		}
	}

	public String getPay_money() {
		return pay_money;
	}

	public String getTotal_money() {
		return total_money;
	}

	public String getLeave_money() {
		return leave_money;
	}
	
	
}
