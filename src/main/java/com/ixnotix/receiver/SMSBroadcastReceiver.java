/*
 * Reads incoming SMS broadcasts and joins the bodies of all their message parts into one text. It
 * then stops the shared countdown timer and writes the auth code that
 * DateFormatter.extractAuthCode pulls from that text into the given input field. The timer and
 * field come from the activity that creates and registers this receiver.
 */
package com.ixnotix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.widget.EditText;

import com.ixnotix.util.AuthCodeCountDownTimer;
import com.ixnotix.util.DateFormatter;

import java.util.regex.PatternSyntaxException;

/**
 *短信广播接收
 *
 */
public class SMSBroadcastReceiver extends BroadcastReceiver{

	private static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

	private AuthCodeCountDownTimer countDownTimer;

	private EditText codeInput;

	public SMSBroadcastReceiver(AuthCodeCountDownTimer countDownTimer, EditText codeInput){
		this.countDownTimer = countDownTimer;
		this.codeInput = codeInput;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ACTION_SMS_RECEIVED)) {
			StringBuilder sms = new StringBuilder();
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Each entry in "pdus" is one raw message part; the parts are decoded in order and
				// their bodies appended, so a split message is read as one string.
				Object[] pdus = (Object[]) bundle.get("pdus");
				final SmsMessage[] messages = new SmsMessage[pdus.length];
				for (int i = 0; i < pdus.length; i++) {
					messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
				}
				for (SmsMessage message : messages) {
					String msgBody = message.getDisplayMessageBody();
					sms.append(msgBody);
				}
			}
			// The timer is stopped even when the bundle was null and the text is empty; cancel
			// halts the countdown, and onFinish is then called by hand so its end-of-countdown
			// handling runs now rather than after the full interval.
			countDownTimer.cancel();
			countDownTimer.onFinish();
			// If extraction throws, the stack trace is printed and the input keeps its old text.
			try {
				codeInput.setText(DateFormatter.extractAuthCode(sms.toString()));
			} catch (PatternSyntaxException pe) {
				pe.printStackTrace();
			} catch (IllegalStateException ie) {
				ie.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
