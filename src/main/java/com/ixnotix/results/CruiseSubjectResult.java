/*
 * Parses a page response into four optional collections: two banner lists (slider and header)
 * built by the shared slider helper, an icon list and a product list. fromJsonToStr handles only
 * code "0000" and otherwise passes msg to BusinessUtil.toastShort. Each collection is built only
 * when its key is present in data. When the key is absent, its getter returns null if no earlier
 * response filled it, or keeps the earlier list.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.beans.FirstPageFocusBean;
import com.ixnotix.beans.FirstPageIconBean;
import com.ixnotix.beans.TodayThrowOrderBean;
import com.ixnotix.utils.BusinessUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：用于解析巡游专辑返回的json数据
 * **/
public class CruiseSubjectResult {
	private Context mContext;
	private List<FirstPageFocusBean> listRecomment;
	private List<FirstPageFocusBean> listTop;
	private List<FirstPageIconBean> iconBeanList;
	private List<TodayThrowOrderBean> list;//装巡游专辑
	
	public CruiseSubjectResult(Context context){
		this.mContext = context;
	}
	
	public void fromJsonToStr(JSONObject jsonObject) throws JSONException{
		if(jsonObject.getString("code").equals("0000")){
			JSONObject jsonObjectF = jsonObject.getJSONObject("data");
			// "slider" fills listRecomment and "header" fills listTop, because both arrays share
			// the same element shape.
			if(jsonObjectF.has("slider")){
				listRecomment = slider("slider", jsonObjectF);
			}
			if(jsonObjectF.has("header")){
				listTop = slider("header", jsonObjectF);
			}
			// Every icon key is required here. One missing key throws JSONException and stops
			// parsing of the sections after it.
			if(jsonObjectF.has("icon")){
				iconBeanList = new ArrayList<FirstPageIconBean>();
				JSONArray jsonArrayS = jsonObjectF.getJSONArray("icon");
				for (int i = 0; i < jsonArrayS.length(); i++) {
					FirstPageIconBean bean = new FirstPageIconBean();
					JSONObject jsonObjectUnit = jsonArrayS.getJSONObject(i);
					bean.setIcon(jsonObjectUnit.getString("icon"));
					bean.setName(jsonObjectUnit.getString("name"));
					bean.setKeyword(jsonObjectUnit.getString("keyword"));
					bean.setType(jsonObjectUnit.getString("type"));
					bean.setWayType(jsonObjectUnit.getString("wayType"));
					iconBeanList.add(bean);
				}
			}
			// Unlike banner sub-items, where image is optional, these products require image.
			// start, price and price_max are kept as strings.
			if(jsonObjectF.has("list")){
				list = new ArrayList<TodayThrowOrderBean>();
				JSONArray jsonArrayS = jsonObjectF.getJSONArray("list");
				for (int i = 0; i < jsonArrayS.length(); i++) {
					TodayThrowOrderBean bean = new TodayThrowOrderBean();
					JSONObject jsonObjectUnit = jsonArrayS.getJSONObject(i);
					bean.setPid(jsonObjectUnit.getString("pid"));
					bean.setTitle(jsonObjectUnit.getString("title"));
					bean.setImage(jsonObjectUnit.getString("image"));
					bean.setPrice(jsonObjectUnit.getString("price"));
					bean.setPrice_max(jsonObjectUnit.getString("price_max"));
					bean.setStart(jsonObjectUnit.getString("start"));
					list.add(bean);
				}
			}
		
		}else {
			BusinessUtil.toastShort(mContext, jsonObject.getString("msg"));
		}
	}
	
	/**
	 * Builds one banner bean per element of the named array, and the element's type decides what
	 * else is read. "detail" copies type and id from the nested item object, "list" builds a
	 * product sub-list from items, and "URL" copies url. Any other value leaves the bean with only
	 * its optional img. For example, {type:"URL", url:"u"} yields a bean with url u and no id. The
	 * comparison is case-sensitive and calls equals on the raw value, so a non-string type matches
	 * no branch.
	 */
	private List<FirstPageFocusBean> slider(String slider,JSONObject jsonObjectF) throws JSONException{
		// This local list shadows the field of the same name and is returned, not stored.
		List<FirstPageFocusBean> list = new ArrayList<FirstPageFocusBean>();
		JSONArray jsonArrayS = jsonObjectF.getJSONArray(slider);
		for (int i = 0; i < jsonArrayS.length(); i++) {
			JSONObject jsonObjectUnit = jsonArrayS.getJSONObject(i);
			FirstPageFocusBean bean = new FirstPageFocusBean();
			if(jsonObjectUnit.has("img")){
				bean.setImg(jsonObjectUnit.getString("img"));
			}
			if (jsonObjectUnit.get("type").equals("detail")) {
				JSONObject jsonObjectItem = jsonObjectUnit.getJSONObject("item");
				bean.setType(jsonObjectItem.getString("type"));
				bean.setId(jsonObjectItem.getString("id"));
				
			} else if (jsonObjectUnit.get("type").equals("list")) {
				JSONArray jsonArrayU = jsonObjectUnit.getJSONArray("items");
				List<TodayThrowOrderBean> beanList = new ArrayList<TodayThrowOrderBean>();
				for (int j = 0; j < jsonArrayU.length(); j++) {
					TodayThrowOrderBean bean1 = new TodayThrowOrderBean();
					JSONObject jsonObjectItem = jsonArrayU.getJSONObject(j);
					bean1.setPid(jsonObjectItem.getString("pid"));
					if (jsonObjectItem.has("image")) {
						bean1.setImage(jsonObjectItem.getString("image"));
					}
					bean1.setType(jsonObjectItem.getString("type"));
					bean1.setTitle(jsonObjectItem.getString("title"));
					bean1.setPrice_max(jsonObjectItem.getString("price_max"));
					bean1.setPrice(jsonObjectItem.getString("price"));
					bean1.setStart(jsonObjectItem.getString("start"));
					beanList.add(bean1);
				}
				bean.setBeanList(beanList);
				
			} else if (jsonObjectUnit.get("type").equals("URL")) {
				bean.setUrl(jsonObjectUnit.getString("url"));
			}
			list.add(bean);
		}
		return list;
	}

	
	public List<FirstPageFocusBean> getListRecomment(){
		return listRecomment;
	}
	
	public List<FirstPageFocusBean> getListTop(){
		return listTop;
	}

	public List<FirstPageIconBean> getIconBeanList(){
		return iconBeanList;
	}
	
	public List<TodayThrowOrderBean> getList(){
		return list;
	}
}
