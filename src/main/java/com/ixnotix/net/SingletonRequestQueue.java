package com.ixnotix.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley request queue of the process. It is built on the application context, so a
 * screen that hands in itself is not kept alive by the queue.
 */
public class SingletonRequestQueue {
	private static SingletonRequestQueue mInstance;
	private RequestQueue mRequestQueue;
	private Context mContext;

	private SingletonRequestQueue(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized SingletonRequestQueue getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SingletonRequestQueue(context);
		}
		return mInstance;
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(mContext);
		}
		return mRequestQueue;
	}
}
