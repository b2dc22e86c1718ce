package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the payment task of the Alipay SDK, which no registry serves: no money moves.
 * pay() answers in the SDK's result format "resultStatus={..};memo={..};result={..}" with status
 * 4000 (payment failed), so an order stays unpaid. Only a test may make it answer 9000 (paid),
 * by calling setPaid(true).
 */
public class PayTask {
	private static volatile boolean paid = false;

	public PayTask(Activity activity) {
	}

	/** For tests only: whether pay() answers paid (9000) instead of unpaid (4000). */
	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	public String pay(String payInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}";
		}
		return "resultStatus={4000};memo={订单支付失败};result={}";
	}
}
