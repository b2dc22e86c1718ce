package com.ixnotix.base;

import android.app.Activity;
import android.os.Bundle;

import com.ixnotix.manager.ActivityStack;

/**
 * Base of the app's screens that host android.app.Fragment or none. Each open screen stands in
 * the ActivityStack, so that the payment screen can close the booking screens that led to it.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
