package com.ixnotix.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Shares one product through the Umeng share service: the product title as title, the share
 * text ("price元起:title"), the product's share URL and its square thumbnail; one method per
 * target. The Activity is the one the share starts from; the Context is not needed beside it.
 */
public class ShareUtils {
	private String shareContent;
	private String title;
	private String url;
	private Bitmap bitmap;
	private Activity mActivity;
	private UMSocialService mController;

	public ShareUtils(String shareContent, String title, String url, Bitmap bitmap,
			Context context, Activity activity, UMSocialService controller) {
		this.shareContent = shareContent;
		this.title = title;
		this.url = url;
		this.bitmap = bitmap;
		this.mActivity = activity;
		this.mController = controller;
	}

	/**
	 * The same, for a share picture that is given by its address rather than as a bitmap: it is
	 * loaded (squared) in the background and shared from then on.
	 */
	public ShareUtils(String shareContent, String title, String url, Bitmap bitmap,
			Context context, Activity activity, UMSocialService controller, String imageUrl) {
		this(shareContent, title, url, bitmap, context, activity, controller);
		if (bitmap == null && imageUrl != null) {
			ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					ShareUtils.this.bitmap = Utils.makeAquare(loadedImage);
				}
			});
		}
	}

	/** 微信朋友圈 */
	public void friendsCircle() {
		share(SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	/** 微信好友 */
	public void weixin() {
		share(SHARE_MEDIA.WEIXIN);
	}

	/** 新浪微博 */
	public void weibo() {
		share(SHARE_MEDIA.SINA);
	}

	public void QQ() {
		share(SHARE_MEDIA.QQ);
	}

	/** QQ空间 */
	public void QQzone() {
		share(SHARE_MEDIA.QZONE);
	}

	/** 邮件 */
	public void email() {
		share(SHARE_MEDIA.EMAIL);
	}

	private void share(SHARE_MEDIA platform) {
		mController.postShare(mActivity, platform, title, shareContent, url, bitmap);
	}
}
