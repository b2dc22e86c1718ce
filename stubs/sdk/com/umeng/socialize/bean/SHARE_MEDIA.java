package com.umeng.socialize.bean;

/**
 * Stand-in for the platform list of the Umeng social share SDK, which no registry serves: the
 * targets the app's share buttons name (WeChat moments, WeChat, Sina Weibo, QQ, QZone, e-mail).
 */
public enum SHARE_MEDIA {
	WEIXIN_CIRCLE, WEIXIN, SINA, QQ, QZONE, EMAIL
}
