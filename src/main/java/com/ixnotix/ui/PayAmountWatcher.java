package com.ixnotix.ui;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Keeps the amount of this payment a money amount: at most two decimals, and a leading point
 * gets its 0 (".5" becomes "0.5"). The clear button shows only while there is an amount.
 */
class PayAmountWatcher implements TextWatcher {
	private PayActivity activity;

	PayAmountWatcher(PayActivity activity) {
		this.activity = activity;
	}

	/**
	 * Digits and one decimal point only.
	 */
	static void setupMoneyInput(EditText editText) {
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		if (text.length() == 0) {
			activity.clearMoneyButton.setVisibility(View.GONE);
			return;
		}
		activity.clearMoneyButton.setVisibility(View.VISIBLE);
		int point = text.indexOf('.');
		if (point == 0) {
			// 再次触发本方法，按"0.x"检查
			s.insert(0, "0");
		} else if (point > 0 && text.length() - point - 1 > 2) {
			s.delete(point + 3, text.length());
		}
	}
}
