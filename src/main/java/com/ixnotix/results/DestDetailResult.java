/*
 * Parses a destination detail response into a name, a header image, a subscription flag and up to
 * four product lists: itinerary, visa, local and wifi. fromJsonToStr records the outcome in
 * flagSuccess and fills only the sections whose keys are present. Callers check getFlagSuccess and
 * null-check each list getter.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.beans.DestDetailBaseBean;
import com.ixnotix.utils.BusinessUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：该类用于解析目的地详情的json数据
 * ***/
public class DestDetailResult {
	private Context mContext;
	private String dest_name;
	private String head_img;
	/**
	 * Stays "0" when the response omits isSub.
	 */
	private String isSub = "0";
	/**
	 * These lists stay null when their key is absent, which callers must tell apart from an empty
	 * list.
	 */
	private List<DestDetailBaseBean> lineList = null;
	private List<DestDetailBaseBean> visaList = null;
	private List<DestDetailBaseBean> locaTraList = null;
	private List<DestDetailBaseBean> wifiList = null;
	/**
	 * Holds 1 for code "0000", 2 for "1111" and 0 otherwise. It also reads 0 before any parse, the
	 * same as a failure.
	 */
	private int flagSuccess = 0;//判断返回的状态是否成功1代表成功
	
	public DestDetailResult(Context context){
		this.mContext = context;
	}
	
	public void fromJsonToStr(JSONObject jsonObject) throws JSONException{
		// Code "1111" is checked first and gets its own state 2, so callers can react to it apart
		// from other failures.
		if(jsonObject.getString("code").equals("1111")){
			BusinessUtil.toastShort(mContext, jsonObject.getString("msg"));
			flagSuccess = 2;
		}else if (jsonObject.getString("code").equals("0000")) {
			// Success is flagged before data is read. A JSONException from a missing key therefore
			// still leaves flagSuccess at 1 with some fields filled.
			flagSuccess = 1;
			JSONObject jsonObject2 = jsonObject.getJSONObject("data");
			if(jsonObject2.has("dest_name")){
				dest_name = jsonObject2.getString("dest_name");
			}
			if(jsonObject2.has("isSub")){
				isSub = jsonObject2.getString("isSub");
			}
			if(jsonObject2.has("head_img")){
				head_img = jsonObject2.getString("head_img");
			}
			if(jsonObject2.has("itinerary")){
				// Itinerary items are the only ones that require start. In all four sections image
				// is optional and pid, price, price_max, title and type are required.
				JSONArray jsonArLine = jsonObject2.getJSONArray("itinerary");
				lineList = new ArrayList<DestDetailBaseBean>();
				for (int i = 0; i < jsonArLine.length(); i++) {
					DestDetailBaseBean bean = new DestDetailBaseBean();
					JSONObject jsonUnit = jsonArLine.getJSONObject(i);
					if(jsonUnit.has("image")){
						bean.setImage(jsonUnit.getString("image"));
					}
					bean.setPid(jsonUnit.getString("pid"));
					bean.setPrice(jsonUnit.getString("price"));
					bean.setPrice_max(jsonUnit.getString("price_max"));
					bean.setStart(jsonUnit.getString("start"));
					bean.setTitle(jsonUnit.getString("title"));
					bean.setType(jsonUnit.getString("type"));
					lineList.add(bean);
				}
			}
			// The visa, local and wifi blocks repeat the same loop into their own lists, so a
			// change to the element fields must be made in each.
			if(jsonObject2.has("visa")){
				JSONArray jsonArLine = jsonObject2.getJSONArray("visa");
				visaList = new ArrayList<DestDetailBaseBean>();
				for (int i = 0; i < jsonArLine.length(); i++) {
					DestDetailBaseBean bean = new DestDetailBaseBean();
					JSONObject jsonUnit = jsonArLine.getJSONObject(i);
					if(jsonUnit.has("image")){
						bean.setImage(jsonUnit.getString("image"));
					}
					bean.setPid(jsonUnit.getString("pid"));
					bean.setPrice(jsonUnit.getString("price"));
					bean.setPrice_max(jsonUnit.getString("price_max"));
					bean.setTitle(jsonUnit.getString("title"));
					bean.setType(jsonUnit.getString("type"));
					visaList.add(bean);
				}
			}
			if(jsonObject2.has("local")){
				JSONArray jsonArLine = jsonObject2.getJSONArray("local");
				locaTraList = new ArrayList<DestDetailBaseBean>();
				for (int i = 0; i < jsonArLine.length(); i++) {
					DestDetailBaseBean bean = new DestDetailBaseBean();
					JSONObject jsonUnit = jsonArLine.getJSONObject(i);
					if(jsonUnit.has("image")){
						bean.setImage(jsonUnit.getString("image"));
					}
					bean.setPid(jsonUnit.getString("pid"));
					bean.setPrice(jsonUnit.getString("price"));
					bean.setPrice_max(jsonUnit.getString("price_max"));
					bean.setTitle(jsonUnit.getString("title"));
					bean.setType(jsonUnit.getString("type"));
					locaTraList.add(bean);
				}
			}
			if(jsonObject2.has("wifi")){
				JSONArray jsonArLine = jsonObject2.getJSONArray("wifi");
				wifiList = new ArrayList<DestDetailBaseBean>();
				for (int i = 0; i < jsonArLine.length(); i++) {
					DestDetailBaseBean bean = new DestDetailBaseBean();
					JSONObject jsonUnit = jsonArLine.getJSONObject(i);
					if(jsonUnit.has("image")){
						bean.setImage(jsonUnit.getString("image"));
					}
					bean.setPid(jsonUnit.getString("pid"));
					bean.setPrice(jsonUnit.getString("price"));
					bean.setPrice_max(jsonUnit.getString("price_max"));
					bean.setTitle(jsonUnit.getString("title"));
					bean.setType(jsonUnit.getString("type"));
					wifiList.add(bean);
				}
			}
			
		}else {
			BusinessUtil.toastShort(mContext, jsonObject.getString("msg"));
			// A failed parse sets 0 but does not clear the name, image or lists left by an earlier
			// success.
			flagSuccess = 0;
		}
	}
	
	public String getDest_name(){
		return dest_name;
	}
	
	public String getHead_img(){
		return head_img;
	}
	
	public List<DestDetailBaseBean> getLineList(){
		return lineList;
	}
	
	public List<DestDetailBaseBean> getVisaList(){
		return visaList;
	}
	
	public List<DestDetailBaseBean> getLocaTraList(){
		return locaTraList;
	}
	
	public List<DestDetailBaseBean> getWifiList(){
		return wifiList;
	}
	
	public int getFlagSuccess(){
		return flagSuccess;
	}
	
	public String getIsSub(){
		return isSub;
	}
}
