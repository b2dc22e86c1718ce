/*
 * Reads an update response into app name, download URL, message and update type. fromJsonToStr
 * fills them only when code is "0000", and any other code leaves every field at its default.
 */
package com.ixnotix.results;

import org.json.JSONException;
import org.json.JSONObject;

public class UpDateResult {

	private String appName;

	private String appUrl;

	private String message;

	private int updateType;

	public void fromJsonToStr(JSONObject jsonObject) throws JSONException {
		if (jsonObject.getString("code").equals("0000")) {
			JSONObject data_jsonObject = jsonObject.getJSONObject("data");
			if (data_jsonObject.has("appName")) {
				this.appName = data_jsonObject.getString("appName");
			}
			if (data_jsonObject.has("appUrl")) {
				this.appUrl = data_jsonObject.getString("appUrl");
			}
			if (data_jsonObject.has("message")) {
				this.message = data_jsonObject.getString("message");
			}
			// Unlike the three optional strings, updateType is required, and a missing key throws
			// JSONException. It stays 0 until a call succeeds.
			this.updateType = data_jsonObject.getInt("updateType");
		}
	}

	public String getAppName() {
		return appName;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public String getMessage() {
		return message;
	}

	public int getUpdateType() {
		return updateType;
	}

}
