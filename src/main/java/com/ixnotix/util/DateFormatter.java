/*
 * Stateless static helpers that each build their pattern or formatter on every call.
 */
package com.ixnotix.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期格式化、验证码提取、邮箱校验
 */
public class DateFormatter {

	/**
	 * 从短信内容里取出验证码（4到8位连续数字）；没有时Matcher.group抛IllegalStateException
	 */
	public static String extractAuthCode(String sms) {
		// Greedy, so the first digit run wins: "123456789" gives "12345678".
		Matcher matcher = Pattern.compile("[0-9]{4,8}").matcher(sms);
		matcher.find();
		return matcher.group();
	}

	public static boolean isEmail(String email) {
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/**
	 * unix时间（秒）转成yyyy-MM-dd
	 */
	public static String formatDate(String seconds) {
		// A new formatter is made on each call, so no formatter is shared between threads.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		// Long.parseLong throws NumberFormatException for null or non-numeric input.
		return format.format(new Date(Long.parseLong(seconds) * 1000L));
	}

	/**
	 * 当前时间yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentTime() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return format.format(new Date());
	}
}
