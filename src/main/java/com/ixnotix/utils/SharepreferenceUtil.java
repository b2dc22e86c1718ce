/*
 * Reads and writes single values in the private "user_message" preferences file, with one getter
 * and setter pair per key. Every setter saves with commit(), which writes synchronously on the
 * calling thread before returning. String getters answer null for a key that was never written,
 * except the search-record and bind-status getters, which have their own defaults. Int and long
 * getters answer 0.
 */
package com.ixnotix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SharepreferenceUtil {
	

	/**
	 * Returns null until setUserId has stored a value, so a null id tells callers that no user is
	 * saved.
	 */
	public static String getUserId(Context context) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		String result = sp.getString("userId", null);
		return result;
	}
	
	/**
	 * Passing null removes the key, so getUserId then answers null again.
	 */
	public static void setUserId(Context context, String id) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("userId", id);
		editor.commit();
	}
	
	public static String getUserPhone(Context context) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		String result = sp.getString("userPhone", null);
		return result;
	}
	
	/**
	 * The parameter named id holds the phone number stored under "userPhone". The email, nickname
	 * and password-flag setters below use the same name for their own values.
	 */
	public static void setUserPhone(Context context, String id) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("userPhone", id);
		editor.commit();
	}
	
	/**
	 * Reads "userEmail", the key that setUserEmail writes, and returns null when nothing was
	 * stored.
	 */
	public static String getUseEmail(Context context) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		String result = sp.getString("userEmail", null);
		return result;
	}
	
	public static void setUserEmail(Context context, String id) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("userEmail", id);
		editor.commit();
	}
	
	public static String getUseNickname(Context context) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		String result = sp.getString("userNickname", null);
		return result;
	}
	
	public static void setUserNickname(Context context, String id) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("userNickname", id);
		editor.commit();
	}

	/**
	 * The password flag is kept as a String, not an int like the other flags, so it answers null
	 * rather than 0 when never stored.
	 */
	public static String getUsePasswordFlag(Context context) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		String result = sp.getString("userPasswordFlag", null);
		return result;
	}
	
	public static void setUserPasswordFlag(Context context, String id) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("userPasswordFlag", id);
		editor.commit();
	}
	
	/**
	 * The token's time lives under a separate key written by setAccessTokenTime, so storing a
	 * token does not update its time; each needs its own call and its own commit.
	 */
	public static void setAccessToken(Context context, String token) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("accessToken", token);
		editor.commit();
	}
	
	public static String getAccessToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		String result = sp.getString("accessToken", null);
		return result;
	}
	
	public static void setAccessTokenTime(Context context, long token) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putLong("accessTokenTime", token);
		editor.commit();
	}
	
	/**
	 * Answers 0 when no time was stored, so a stored time of 0 cannot be told apart from no time
	 * at all.
	 */
	public static long getAccessTokenTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		long result = sp.getLong("accessTokenTime", 0);
		return result;
	}
	
	/**
	 * Reads 0 on a fresh install, since nothing has written "creatShortCut" yet, and keeps reading
	 * 0 until setCreatShortCut stores another value.
	 */
	public static int getCreatShortCut(Context context) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		int result = sp.getInt("creatShortCut", 0);
		return result;
	}
	
	public static void setCreatShortCut(Context context, int has) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("creatShortCut", has);
		editor.commit();
	}
	//guide
	public static int getGuideFlag(Context context) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		int result = sp.getInt("guideFlag", 0);
		return result;
	}
	
	public static void setGuideFlag(Context context, int has) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("guideFlag", has);
		editor.commit();
	}
	
	//uuid同步
	public static int getUuidSyncFlag(Context context) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		int result = sp.getInt("uuidSyncFlag", 0);
		return result;
	}
	
	public static void setUuidSyncFlag(Context context, int has) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("uuidSyncFlag", has);
		editor.commit();
	}
	//本机uuid: made once for this install where the device gives no id (PhoneUtil.getImei)
	public static String getDeviceUuid(Context context) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		String result = sp.getString("deviceUuid", null);
		return result;
	}

	public static void setDeviceUuid(Context context, String uuid) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("deviceUuid", uuid);
		editor.commit();
	}
	//百度Tags
	public static String getBaiduTags(Context context) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		String result = sp.getString("baiduTags", null);
		return result;
	}
	
	public static void setBaiduTags(Context context, String baiduTags) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("baiduTags", baiduTags);
		editor.commit();
	}

	//搜索记录: keywords joined by ";", newest first. Answers "" (no record) when nothing was
	//written, as the search screen splits the value without a null check.
	public static String getSearchRecords(Context context) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		String result = sp.getString("searchRecords", "");
		return result;
	}

	/**
	 * Replaces the whole stored string. The getter's "" default applies only while no value has
	 * been written.
	 */
	public static void setSearchRecords(Context context, String records) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("searchRecords", records);
		editor.commit();
	}

	//第三方账号绑定状态: "1" bound. Unlike the other String getters these answer "0" (not bound)
	//when nothing was written, as the screen compares the value without a null check.
	public static String getWeixinBindStatus(Context context) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		String result = sp.getString("weixinBindStatus", "0");
		return result;
	}

	/**
	 * Storing null removes the key, after which getWeixinBindStatus answers "0" again. The QQ and
	 * Sina pairs below follow the same rule with their own keys.
	 */
	public static void setWeixinBindStatus(Context context, String status) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("weixinBindStatus", status);
		editor.commit();
	}

	public static String getQqBindStatus(Context context) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		String result = sp.getString("qqBindStatus", "0");
		return result;
	}

	public static void setQqBindStatus(Context context, String status) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("qqBindStatus", status);
		editor.commit();
	}

	public static String getSinaBindStatus(Context context) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		String result = sp.getString("sinaBindStatus", "0");
		return result;
	}

	public static void setSinaBindStatus(Context context, String status) {
		SharedPreferences sp = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("sinaBindStatus", status);
		editor.commit();
	}

}
