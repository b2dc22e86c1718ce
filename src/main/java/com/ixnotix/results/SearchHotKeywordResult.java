/*
 * Copies the "data" array of a "0000" response into a list of strings. Other codes are ignored
 * silently, leaving list as before, or null on a fresh instance.
 */
package com.ixnotix.results;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHotKeywordResult {
	
	private List<String> list;
	
	public void fromJsonToStr(JSONObject json) throws JSONException {
		if (json.getString("code").equals("0000")) {
			JSONArray JsonA=json.getJSONArray("data");
			list=new ArrayList<String>();
			for (int i = 0; i < JsonA.length(); i++) {
				list.add(JsonA.getString(i));
			}
		}
	}

	public List<String> getList() {
		return list;
	}

}
