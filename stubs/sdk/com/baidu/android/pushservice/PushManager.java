package com.baidu.android.pushservice;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import android.content.Context;

/**
 * Stand-in for the Baidu cloud push SDK, which no registry serves: setTags and delTags change a
 * tag set held in memory; startWork contacts no push server.
 */
public class PushManager {
	private static final Set<String> tags = new LinkedHashSet<String>();

	public static void startWork(Context context, int loginType, String apiKey) {
	}

	public static synchronized void setTags(Context context, List<String> newTags) {
		tags.addAll(newTags);
	}

	public static synchronized void delTags(Context context, List<String> oldTags) {
		tags.removeAll(oldTags);
	}

	/** The tags held now (read by tests). */
	public static synchronized List<String> getTags() {
		return new ArrayList<String>(tags);
	}
}
