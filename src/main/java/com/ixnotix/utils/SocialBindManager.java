package com.ixnotix.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;

/**
 * Switches the binding of a WeChat, QQ or Sina Weibo account: the platform account is authorized
 * through the Umeng social service, then the listener gets its uid and access token together with
 * what to do: bind when the platform's switch is off, unbind when it is on (selected). The
 * Activity is the one the authorization starts from; the Context is not needed beside it.
 */
public class SocialBindManager {

	/** Gets the authorized account of the switched platform. */
	public interface OnSwitchListener {
		/**
		 * @param bind true to bind the account, false to unbind it
		 */
		void onSwitch(boolean bind, String uid, String accessToken);
	}

	private Activity mActivity;
	private UMSocialService mController;
	private ImageView weixinSwitch;
	private ImageView qqSwitch;
	private ImageView sinaSwitch;

	public SocialBindManager(Context context, Activity activity, UMSocialService controller,
			ImageView weixinSwitch, ImageView qqSwitch, ImageView sinaSwitch) {
		this.mActivity = activity;
		this.mController = controller;
		this.weixinSwitch = weixinSwitch;
		this.qqSwitch = qqSwitch;
		this.sinaSwitch = sinaSwitch;
	}

	/** 微信 */
	public void toggleWeixin(OnSwitchListener listener) {
		toggle(SHARE_MEDIA.WEIXIN, weixinSwitch, listener);
	}

	public void toggleQq(OnSwitchListener listener) {
		toggle(SHARE_MEDIA.QQ, qqSwitch, listener);
	}

	/** 新浪微博 */
	public void toggleSina(OnSwitchListener listener) {
		toggle(SHARE_MEDIA.SINA, sinaSwitch, listener);
	}

	private void toggle(SHARE_MEDIA platform, ImageView switchView, final OnSwitchListener listener) {
		final boolean bind = !switchView.isSelected();
		mController.doOauthVerify(mActivity, platform, new UMAuthListener() {
			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				listener.onSwitch(bind, value.getString("uid"), value.getString("access_token"));
			}
		});
	}
}
