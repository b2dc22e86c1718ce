package com.umeng.socialize.controller;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

/**
 * Stand-in for the social service of the Umeng social share SDK, which no registry serves:
 * postShare and openShare only record what would be shared (read back with getShares());
 * nothing is sent to any platform.
 */
public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private final List<Share> shares = new ArrayList<Share>();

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
