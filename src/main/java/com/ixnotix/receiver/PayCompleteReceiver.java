/*
 * Listens for broadcasts and calls the listener passed to the constructor when the action equals
 * ACTION_PAY_COMPLETE; every other action is ignored.
 */
package com.ixnotix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 *支付完成后的广播接收
 *
 */
public class PayCompleteReceiver extends BroadcastReceiver{

	/**
	 * The sender must broadcast exactly this action string, or onReceive will not notify the
	 * listener.
	 */
	public static final String ACTION_PAY_COMPLETE = "com.ixnotix.android.PAY_COMPLETE";

	private PayCompleteListener listener;

	public PayCompleteReceiver(PayCompleteListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(ACTION_PAY_COMPLETE)) {
			listener.onPayComplete();
		}
	}

	public interface PayCompleteListener {
		void onPayComplete();
	}
}
