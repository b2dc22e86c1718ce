package com.ixnotix.ui;

import android.view.View;

import com.android.volley.Response;
import com.ixnotix.results.PayMoneyResult;
import com.ixnotix.utils.BusinessUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * Shows the answer of morder/paymoney: the order's total and what remains to pay. Once nothing
 * remains the payment form gives way to the finished order (total, order number, view order,
 * share). A code other than 0000 is toasted by PayMoneyResult and changes nothing.
 */
class PayMoneyListener implements Response.Listener<String> {
	private PayActivity activity;

	PayMoneyListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		BusinessUtil.stopMyDialog();
		PayMoneyResult result = new PayMoneyResult(activity);
		try {
			result.fromJsonToStr(new JSONObject(response));
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		if (result.getTotal_money() == null) {
			return;
		}
		// BigDecimal: 100.8 - 30.2 gives 70.6, not 70.600006
		BigDecimal remaining = new BigDecimal(result.getTotal_money())
				.subtract(new BigDecimal(result.getPay_money()));
		activity.remainingPay = remaining.floatValue();
		activity.totalMoneyView.setText("¥" + result.getTotal_money());
		activity.remainingMoneyView.setText("¥" + remaining.toPlainString());
		if (activity.remainingPay <= 0) {
			activity.orderScrollView.setVisibility(View.GONE);
			activity.orderFinishLayout.setVisibility(View.VISIBLE);
			activity.orderTotalMoneyView.setText("¥" + result.getTotal_money());
			activity.orderNumView.setText(activity.getIntent().getStringExtra("orderNum"));
		}
	}
}
