package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Baidu mobile statistics SDK, which no registry serves: the page calls the app
 * makes are written to the log; nothing is collected or sent.
 */
public class StatService {
	private static final String TAG = "StatService";

	public static void onPageStart(Context context, String pageName) {
		Log.d(TAG, "page start " + pageName);
	}

	public static void onPageEnd(Context context, String pageName) {
		Log.d(TAG, "page end " + pageName);
	}
}
