/*
 * Parses a payment-amount response. On code "0000" it stores the paid and total amounts as
 * received and builds a display string for the remaining amount; otherwise it toasts the server
 * msg. All three getters return null until a successful parse.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.utils.BusinessUtil;

import java.math.BigDecimal;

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
			// Non-numeric amounts throw NumberFormatException, not JSONException. The difference
			// is computed exactly in decimal: total "100.8" minus pay "30.2" gives "剩余：70.6元".
			BigDecimal leava = new BigDecimal(total_money.trim()).subtract(new BigDecimal(pay_money.trim())).stripTrailingZeros();
			// toPlainString avoids scientific notation after stripTrailingZeros. For example,
			// total "100.00" minus pay "30.00" gives "剩余：70元" rather than "7E+1".
			leave_money = "剩余："+leava.toPlainString()+"元";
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
