package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.beans.WifiSelectPackBean;
import com.ixnotix.utils.BusinessUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：解析随身wifi套餐 (mlocal/wifipackage):
 * {"code":"0000","data":[{"package_id","price"}, ...]}. Item i is the package for i+1 days,
 * so the list must come ordered by days.
 */
public class WifiSelectPackResult {

	private List<WifiSelectPackBean> list;
	private Context mContext;

	public WifiSelectPackResult(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Builds the list only on code "0000". Any other code toasts msg and leaves list null.
	 */
	public void fromJsonToStr(JSONObject json) throws JSONException {
		if (json.getString("code").equals("0000")) {
			list = new ArrayList<WifiSelectPackBean>();
			JSONArray jsonA = json.getJSONArray("data");
			for (int i = 0; i < jsonA.length(); i++) {
				JSONObject jsonUnit = jsonA.getJSONObject(i);
				WifiSelectPackBean bean = new WifiSelectPackBean();
				bean.setPackage_id(jsonUnit.getString("package_id"));
				bean.setPrice(jsonUnit.getString("price"));
				list.add(bean);
			}
		} else {
			BusinessUtil.toastShort(mContext, json.getString("msg"));
		}
	}

	public List<WifiSelectPackBean> getList() {
		return list;
	}

}
