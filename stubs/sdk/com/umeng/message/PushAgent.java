package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

/**
 * Stand-in for the Umeng push SDK, which no registry serves: one agent per process whose
 * TagManager keeps the subscribed tags in memory. No push service is registered or contacted.
 */
public class PushAgent {
	private static PushAgent instance;

	private final TagManager tagManager = new TagManager();

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public TagManager getTagManager() {
		return tagManager;
	}

	/** Nothing to register with. */
	public void enable() {
	}

	/** Notifications never arrive, so there is nothing to merge. */
	public void setMergeNotificaiton(boolean merge) {
	}
}
