/*
 * Turns a JSON response into a list of ProductPQDetailBean entries, one per element of the "data"
 * array. Code "1111" shows a fixed long toast, and any code other than "0000" shows the server's
 * "msg" in a short toast. In both of those cases list is left as it was.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.beans.ProductPQDetailBean;
import com.ixnotix.utils.BusinessUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductPQResult {
	
	private Context mContext;
	
	/**
	 * Package-private, unlike the Context field. It is null until a "0000" response is parsed.
	 */
	List<ProductPQDetailBean> list;
	
	public ProductPQResult(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public void fromJsonToStr(JSONObject json) throws JSONException {
		if (json.getString("code").equals("1111")) {
			BusinessUtil.toastLong(mContext, "产品被抢光啦，请选择其它产品或分类！");
		}
		else if (json.getString("code").equals("0000")) {

			JSONArray JsonA= json.getJSONArray("data");
			// list is replaced before the loop, so if a later element throws, it holds the entries
			// read before that element.
			list=new ArrayList<ProductPQDetailBean>();

			for (int i = 0; i < JsonA.length(); i++) {
					ProductPQDetailBean bean=new ProductPQDetailBean();
					JSONObject jsonObject = JsonA.getJSONObject(i);
					
					// All fifteen keys are required. A missing one makes getString throw
					// JSONException and stops the whole parse.
					bean.setTrip_id(jsonObject.getString("trip_id"));
					bean.setTakeoffdate(jsonObject.getString("takeoffdate"));
					bean.setTakeoffdatetime(jsonObject.getString("takeoffdatetime"));
					bean.setMarketprice(jsonObject.getString("marketprice"));
					bean.setAdultprice(jsonObject.getString("adultprice"));
					bean.setContainchildprice(jsonObject.getString("containchildprice"));
					bean.setChildprice(jsonObject.getString("childprice"));
					bean.setChildpricedesc(jsonObject.getString("childpricedesc"));
					bean.setRoomnum(jsonObject.getString("roomnum"));
					bean.setRoomsendprice(jsonObject.getString("roomsendprice"));
					bean.setAvailablecount(jsonObject.getString("availablecount"));
					bean.setMinbuycount(jsonObject.getString("minbuycount"));
					bean.setMaxbuycount(jsonObject.getString("maxbuycount"));
					bean.setPricedesc(jsonObject.getString("pricedesc"));
					bean.setStatus(jsonObject.getString("status"));
					
					list.add(bean);
			}
			
		}else {
			// If "msg" is absent, getString throws JSONException.
			BusinessUtil.toastShort(mContext, json.getString("msg").toString());
		}
	}

	public List<ProductPQDetailBean> getList() {
		return list;
	}

}
