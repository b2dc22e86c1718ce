package com.ixnotix.results;

import com.ixnotix.beans.CouponBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：解析我的优惠券（一种状态）的json数据
 * On "0000" the list holds the coupons of data; on any other code it stays null and msg tells why
 * (for example "1111" none of this kind, "1100" not logged in).
 */
public class CouponResult {
	private List<CouponBean> list;
	private String msg;

	public void fromJsonToStr(JSONObject jsonObject) throws JSONException {
		msg = jsonObject.getString("msg");
		if (jsonObject.getString("code").equals("0000")) {
			JSONArray jsonA = jsonObject.getJSONArray("data");
			list = new ArrayList<CouponBean>();
			for (int i = 0; i < jsonA.length(); i++) {
				JSONObject jsonUnit = jsonA.getJSONObject(i);
				CouponBean bean = new CouponBean();
				bean.setCode(jsonUnit.getString("code"));
				bean.setCoupon_name(jsonUnit.getString("coupon_name"));
				bean.setCoupon_money(jsonUnit.getString("coupon_money"));
				bean.setEnd_time(jsonUnit.optString("end_time"));
				bean.setUse_time(jsonUnit.optString("use_time"));
				bean.setOrder_num(jsonUnit.optString("order_num"));
				list.add(bean);
			}
		}
	}

	public List<CouponBean> getList() {
		return list;
	}

	public String getMsg() {
		return msg;
	}
}
