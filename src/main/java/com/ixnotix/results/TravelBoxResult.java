/*
 * Parses a cart listing into five typed lists, placing each entry of the data array by its
 * pro_type: itinerary, insurance, visa, local or wifi. Callers run fromJsonToStr once, then read
 * the lists and isNull through the getters. A code of "1111" only raises isNull. A code of "0000"
 * rebuilds all five lists. Any other code shows the response's msg as a short toast and leaves the
 * lists untouched. Entries with an unrecognised pro_type are skipped, and optional keys are either
 * left unset or given defaults such as "0".
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.beans.TravelBoxInsuranceBean;
import com.ixnotix.beans.TravelBoxLineBean;
import com.ixnotix.beans.TravelBoxLocalBean;
import com.ixnotix.beans.TravelBoxVisaBean;
import com.ixnotix.utils.BusinessUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelBoxResult {
	/**
	 * Each list getter returns null until a "0000" response has been parsed, so a "1111" or error
	 * response on a fresh instance leaves every list null.
	 */
	private List<TravelBoxLineBean> listLine;

	private List<TravelBoxInsuranceBean> listInsurance;

	private List<TravelBoxVisaBean> listVisa;

	private List<TravelBoxLocalBean> listLocal;
	
	/**
	 * Holds wifi entries. They use the same TravelBoxLocalBean type as local entries but carry no
	 * kid count or kid price.
	 */
	private List<TravelBoxLocalBean> listWifi;

	/**
	 * A "1111" code sets this to true, and no branch of fromJsonToStr sets it back to false, so it
	 * stays true for the life of the instance.
	 */
	private boolean isNull = false;

	private Context mContext;

	public TravelBoxResult(Context context) {
		this.mContext = context;
	}

	public void fromJsonToStr(JSONObject jsonObject) throws JSONException {
		// The "1111" branch is tested first and reads nothing else, so such a response may omit
		// the data array entirely.
		if (jsonObject.getString("code").equals("1111")) {
			this.isNull = true;
		} else if (jsonObject.getString("code").equals("0000")) {
			// All five lists are recreated on each successful parse, so entries from an earlier
			// call are discarded rather than merged.
			listLine = new ArrayList<TravelBoxLineBean>();
			listInsurance = new ArrayList<TravelBoxInsuranceBean>();
			listVisa = new ArrayList<TravelBoxVisaBean>();
			listLocal = new ArrayList<TravelBoxLocalBean>();
			listWifi = new ArrayList<TravelBoxLocalBean>();
			JSONArray data_jsonArray = jsonObject.getJSONArray("data");
			// Each entry goes into at most one list, chosen by comparing pro_type in order. A
			// missing pro_type key throws JSONException and aborts the loop, leaving the lists
			// partly filled.
			for (int i = 0; i < data_jsonArray.length(); i++) {
				JSONObject cart_jsonObject = data_jsonArray.getJSONObject(i);
				if (cart_jsonObject.getString("pro_type").equals("itinerary")) {
					TravelBoxLineBean lineBean = new TravelBoxLineBean();
					lineBean.setAdult_num(cart_jsonObject.getString("adult_num"));
					lineBean.setAdult_price(cart_jsonObject
							.getString("adult_price"));
					lineBean.setCart_id(cart_jsonObject.getString("cart_id"));
					if (cart_jsonObject.has("img_url"))
						lineBean.setImg_url(cart_jsonObject.getString("img_url"));
					// A missing kid_num becomes "0", and a missing kid_price falls back to
					// adult_price. For example, adult_price "500" with no kid fields ends as
					// kid_num "0" and kid_price "500".
					if(cart_jsonObject.has("kid_num"))
					lineBean.setKid_num(cart_jsonObject.getString("kid_num"));
					else
						lineBean.setKid_num("0");
					if(cart_jsonObject.has("kid_price"))
					lineBean.setKid_price(cart_jsonObject.getString("kid_price"));
					else
						lineBean.setKid_price(cart_jsonObject.getString("adult_price"));
					// The remaining itinerary fields are required, and any missing one throws
					// JSONException.
					lineBean.setPro_id(cart_jsonObject.getString("pro_id"));
					lineBean.setPro_type(cart_jsonObject.getString("pro_type"));
					lineBean.setProduct_name(cart_jsonObject
							.getString("product_name"));
					lineBean.setStart_time(cart_jsonObject
							.getString("start_time"));
					lineBean.setTotal_price(cart_jsonObject
							.getString("total_price"));
					lineBean.setTotal_room(cart_jsonObject
							.getString("total_room"));
					listLine.add(lineBean);
				} else if (cart_jsonObject.getString("pro_type").equals("insurance")) {
					TravelBoxInsuranceBean insuranceBean = new TravelBoxInsuranceBean();
					insuranceBean.setCart_id(cart_jsonObject
							.getString("cart_id"));
					insuranceBean.setDays(cart_jsonObject.getString("days"));
					insuranceBean.setEnd(cart_jsonObject.getString("end"));
					insuranceBean.setEnd_time(cart_jsonObject
							.getString("end_time"));
					if (cart_jsonObject.has("img_url"))
						insuranceBean.setImg_url(cart_jsonObject
								.getString("img_url"));
					if (cart_jsonObject.has("itinerary_id"))
						insuranceBean.setItinerary_id(cart_jsonObject
								.getString("itinerary_id"));
					// With no num key, the count is set to the empty string rather than left null.
					if(cart_jsonObject.has("num"))
						insuranceBean.setNum(cart_jsonObject.getString("num"));
					else
						insuranceBean.setNum("");
					insuranceBean.setPrice(cart_jsonObject.getString("price"));
					insuranceBean.setPro_id(cart_jsonObject.getString("pro_id"));
					insuranceBean.setPro_type(cart_jsonObject
							.getString("pro_type"));
					insuranceBean.setProduct_name(cart_jsonObject
							.getString("product_name"));
					insuranceBean.setStart_time(cart_jsonObject
							.getString("start_time"));
					insuranceBean.setTotal_price(cart_jsonObject
							.getString("total_price"));
					listInsurance.add(insuranceBean);
				} else if (cart_jsonObject.getString("pro_type").equals("visa")) {
					TravelBoxVisaBean visaBean = new TravelBoxVisaBean();
					visaBean.setCart_id(cart_jsonObject.getString("cart_id"));
					visaBean.setEnd_time(cart_jsonObject.getString("end_time"));
					if (cart_jsonObject.has("img_url"))
						visaBean.setImg_url(cart_jsonObject.getString("img_url"));
					if (cart_jsonObject.has("itinerary_id"))
						visaBean.setItinerary_id(cart_jsonObject
								.getString("itinerary_id"));
					visaBean.setPrice(cart_jsonObject.getString("price"));
					visaBean.setPro_id(cart_jsonObject.getString("pro_id"));
					visaBean.setPro_type(cart_jsonObject.getString("pro_type"));
					visaBean.setProduct_name(cart_jsonObject
							.getString("product_name"));
					visaBean.setStart_time(cart_jsonObject
							.getString("start_time"));
					visaBean.setTotal_num(cart_jsonObject.getString("total_num"));
					visaBean.setTotal_price(cart_jsonObject
							.getString("total_price"));
					listVisa.add(visaBean);
				} else if (cart_jsonObject.getString("pro_type").equals("local")) {
					TravelBoxLocalBean localBean = new TravelBoxLocalBean();
					localBean.setAdult_num(cart_jsonObject
							.getString("adult_num"));
					localBean.setAdult_price(cart_jsonObject
							.getString("adult_price"));
					localBean.setCart_id(cart_jsonObject.getString("cart_id"));
					// Local entries use the same kid defaults as itineraries, but days, img_url,
					// itinerary_id and total_price are read only when present.
					if (cart_jsonObject.has("days"))
						localBean.setDays(cart_jsonObject.getString("days"));
					if (cart_jsonObject.has("img_url"))
						localBean.setImg_url(cart_jsonObject
								.getString("img_url"));
					if (cart_jsonObject.has("itinerary_id"))
						localBean.setItinerary_id(cart_jsonObject
								.getString("itinerary_id"));
					if(cart_jsonObject.has("kid_num"))
						localBean.setKid_num(cart_jsonObject.getString("kid_num"));
					else
						localBean.setKid_num("0");
					if(cart_jsonObject.has("kid_price"))
						localBean.setKid_price(cart_jsonObject.getString("kid_price"));
					else
						localBean.setKid_price(cart_jsonObject.getString("adult_price"));
					localBean.setPro_id(cart_jsonObject.getString("pro_id"));
					localBean.setPro_type(cart_jsonObject.getString("pro_type"));
					localBean.setProduct_name(cart_jsonObject
							.getString("product_name"));
					// Start and end times become "0" both when the key is absent and when the
					// value reads as the text "null", which is what getString returns for a JSON
					// null. An explicit null end_time therefore also ends up as "0".
					if(cart_jsonObject.has("start_time")){
						if(cart_jsonObject.getString("start_time").equals("null"))
							localBean.setStart_time("0");
						else
							localBean.setStart_time(cart_jsonObject.getString("start_time"));
					}else
						localBean.setStart_time("0");
					if(cart_jsonObject.has("end_time")){
						if(cart_jsonObject.getString("end_time").equals("null"))
							localBean.setEnd_time("0");
						else
							localBean.setEnd_time(cart_jsonObject.getString("end_time"));
					}else
						localBean.setEnd_time("0");
					if (cart_jsonObject.has("total_price"))
						localBean.setTotal_price(cart_jsonObject
								.getString("total_price"));
					listLocal.add(localBean);
				} else if (cart_jsonObject.getString("pro_type").equals("wifi")) {
					// Wifi entries are parsed the same way as local ones, minus kid number and kid
					// price, and are added to listWifi instead of listLocal.
					TravelBoxLocalBean localBean = new TravelBoxLocalBean();
					localBean.setAdult_num(cart_jsonObject
							.getString("adult_num"));
					localBean.setAdult_price(cart_jsonObject
							.getString("adult_price"));
					localBean.setCart_id(cart_jsonObject.getString("cart_id"));
					if (cart_jsonObject.has("days"))
						localBean.setDays(cart_jsonObject.getString("days"));
					if (cart_jsonObject.has("img_url"))
						localBean.setImg_url(cart_jsonObject
								.getString("img_url"));
					if (cart_jsonObject.has("itinerary_id"))
						localBean.setItinerary_id(cart_jsonObject
								.getString("itinerary_id"));
					localBean.setPro_id(cart_jsonObject.getString("pro_id"));
					localBean.setPro_type(cart_jsonObject.getString("pro_type"));
					localBean.setProduct_name(cart_jsonObject
							.getString("product_name"));
					if(cart_jsonObject.has("start_time")){
						if(cart_jsonObject.getString("start_time").equals("null"))
							localBean.setStart_time("0");
						else
							localBean.setStart_time(cart_jsonObject.getString("start_time"));
					}else
						localBean.setStart_time("0");
					if(cart_jsonObject.has("end_time")){
						if(cart_jsonObject.getString("end_time").equals("null"))
							localBean.setEnd_time("0");
						else
							localBean.setEnd_time(cart_jsonObject.getString("end_time"));
					}else
						localBean.setEnd_time("0");
					if (cart_jsonObject.has("total_price"))
						localBean.setTotal_price(cart_jsonObject
								.getString("total_price"));
					listWifi.add(localBean);
				}

			}
		} else {
			// Any code other than "1111" or "0000" needs a msg key; if it is missing, getString
			// throws before the toast appears.
			BusinessUtil.toastShort(mContext,
					jsonObject.getString("msg").toString());
		}
	}

	public List<TravelBoxLineBean> getListLine() {
		return listLine;
	}

	public List<TravelBoxInsuranceBean> getListInsurance() {
		return listInsurance;
	}

	public List<TravelBoxVisaBean> getListVisa() {
		return listVisa;
	}

	public List<TravelBoxLocalBean> getListLocal() {
		return listLocal;
	}

	public List<TravelBoxLocalBean> getListWifi() {
		return listWifi;
	}

	public boolean isNull() {
		return isNull;
	}

}
