package com.ixnotix.ui;

import android.view.View;

import com.android.volley.Response;
import com.ixnotix.results.DiscountResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies the coupon morder/coupon accepted: the typed code replaces the input, the coupon's name
 * and amount are shown, the button turns to "取消" and the total drops by the amount (not below
 * 0). A refused code is toasted by DiscountResult and changes nothing.
 */
class CouponResponseListener implements Response.Listener<String> {
	private OrderConfirmActivity activity;
	private String couponCode;

	CouponResponseListener(OrderConfirmActivity activity, String couponCode) {
		this.activity = activity;
		this.couponCode = couponCode;
	}

	@Override
	public void onResponse(String response) {
		DiscountResult result = new DiscountResult(activity);
		try {
			result.fromJsonToStr(new JSONObject(response));
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		if (result.getCart_id() == null) {
			return;
		}
		activity.couponId = result.getCoupon_id();
		activity.couponName = result.getCoupon_name();
		activity.couponMoney = result.getCoupon_money();
		activity.couponDiscount = Float.valueOf(result.getCoupon_money());
		activity.discountInput.setVisibility(View.GONE);
		activity.discountView.setVisibility(View.VISIBLE);
		activity.discountView.setText(couponCode);
		activity.couponNameView.setVisibility(View.VISIBLE);
		activity.couponNameView.setText(result.getCoupon_name() + " -¥" + result.getCoupon_money());
		activity.completeButton.setText("取消");
		activity.updateTotal(activity.itineraryItems, activity.otherItems, false);
	}
}
