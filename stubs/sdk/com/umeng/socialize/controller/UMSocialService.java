package com.umeng.socialize.controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;

/**
 * Stand-in for the social service of the Umeng social share SDK, which no registry serves:
 * postShare and openShare only record what would be shared (read back with getShares());
 * nothing is sent to any platform. doOauthVerify reaches no platform either: it answers at once
 * with a stand-in account of that platform (the same uid every time in this process, a fresh
 * access token each time).
 */
public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private final List<Share> shares = new ArrayList<Share>();
	private final Map<SHARE_MEDIA, String> accounts = new HashMap<SHARE_MEDIA, String>();
	private final Random random = new Random();

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	/** Records a share to one platform. */
	public synchronized void postShare(Context context, SHARE_MEDIA platform, String title,
			String text, String url, Bitmap image) {
		shares.add(new Share(platform, title, text, url, image));
	}

	/** Records a share through the platform panel; no platform is chosen, so platform is null. */
	public synchronized void openShare(Activity activity, String title, String text, String url,
			Bitmap image) {
		shares.add(new Share(null, title, text, url, image));
	}

	/** Authorizes the app with the platform's stand-in account and answers the listener at once. */
	public void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
		Bundle value = new Bundle();
		synchronized (this) {
			String uid = accounts.get(platform);
			if (uid == null) {
				uid = platform.name().toLowerCase() + "_" + (10000000 + random.nextInt(90000000));
				accounts.put(platform, uid);
			}
			value.putString("uid", uid);
		}
		value.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		listener.onComplete(value, platform);
	}

	/** Everything recorded so far, oldest first (read by tests). */
	public synchronized List<Share> getShares() {
		return new ArrayList<Share>(shares);
	}

	public static class Share {
		public final SHARE_MEDIA platform;
		public final String title;
		public final String text;
		public final String url;
		public final Bitmap image;

		Share(SHARE_MEDIA platform, String title, String text, String url, Bitmap image) {
			this.platform = platform;
			this.title = title;
			this.text = text;
			this.url = url;
			this.image = image;
		}
	}
}
