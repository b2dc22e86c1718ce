package com.ixnotix.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Opens the soft keyboard on the search box once the screen is up (the timer runs it after
 * 500 ms); the keyboard is asked for on the main thread.
 */
class ShowKeyboardTask extends TimerTask {
	private SearchDestinationActivity activity;

	ShowKeyboardTask(SearchDestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				InputMethodManager manager = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.showSoftInput(activity.searchInput, 0);
			}
		});
	}
}
