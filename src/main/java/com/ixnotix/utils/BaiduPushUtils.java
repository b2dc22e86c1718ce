package com.ixnotix.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag lists for Baidu push.
 */
public class BaiduPushUtils {

	/**
	 * The tags of a comma-separated string, trimmed, without empty ones ("a,b," gives [a, b]).
	 * null or "" gives an empty list.
	 */
	public static List<String> getTagsList(String originalText) {
		List<String> tags = new ArrayList<String>();
		if (originalText == null) {
			return tags;
		}
		for (String tag : originalText.split(",")) {
			String t = tag.trim();
			if (t.length() > 0) {
				tags.add(t);
			}
		}
		return tags;
	}
}
