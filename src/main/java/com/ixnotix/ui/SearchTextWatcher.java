/*
 * A TextWatcher on the search box that acts only after each edit; the other two callbacks are left
 * empty.
 */
package com.ixnotix.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The clear button of the search box shows only while the box holds text.
 */
class SearchTextWatcher implements TextWatcher {
	private SearchDestinationActivity activity;

	SearchTextWatcher(SearchDestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This runs on every change, whether typed or set from code, so emptying the box by any
		// means hides the clear button; a box holding only spaces still counts as text.
		if (s.toString().equals("")) {
			activity.cancelImage.setVisibility(View.GONE);
		} else {
			activity.cancelImage.setVisibility(View.VISIBLE);
		}
	}
}
