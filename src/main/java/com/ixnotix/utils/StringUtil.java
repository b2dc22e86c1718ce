package com.ixnotix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers: e-mail check, the verification code out of an SMS, request URLs for the log,
 * and conversions between Unix seconds (as text) and dates in the default time zone.
 */
public class StringUtil {

	public static boolean isEmail(String email) {
		return Pattern.matches("^[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$", email);
	}

	/**
	 * The verification code in an SMS: its first run of 4 to 8 digits. Without one, Matcher.group
	 * throws IllegalStateException, which the SMS receivers catch.
	 */
	public static String stringFilter(String str) {
		Pattern p = Pattern.compile("\\d{4,8}");
		Matcher m = p.matcher(str);
		m.find();
		return m.group();
	}

	/**
	 * The request as one URL, "url?k1=v1&k2=v2", for the log only (values are not encoded).
	 */
	public static String logTestUrl(String url, Map<String, String> params) {
		StringBuilder sb = new StringBuilder(url);
		Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
		boolean first = true;
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			sb.append(first ? "?" : "&").append(entry.getKey()).append("=")
					.append(entry.getValue());
			first = false;
		}
		return sb.toString();
	}

	/** Unix seconds to "yyyy-MM-dd". */
	public static String TimeToDate(String time) {
		return format(time, "yyyy-MM-dd");
	}

	/** Unix seconds to "yyyy年MM月dd日". */
	public static String TimeToDataYMD(String time) {
		return format(time, "yyyy年MM月dd日");
	}

	/** Unix seconds to "yyyy-MM-dd HH:mm:ss". */
	public static String TimeToDataYMDSFM(String time) {
		return format(time, "yyyy-MM-dd HH:mm:ss");
	}

	/** "yyyy-MM-dd" to Unix seconds (local midnight). */
	public static String DataToTime(String data) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = sdf.parse(data);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		return String.valueOf(date.getTime() / 1000);
	}

	private static String format(String time, String pattern) {
		if (time == null) {
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(new Date(Long.valueOf(time) * 1000L));
	}
}
