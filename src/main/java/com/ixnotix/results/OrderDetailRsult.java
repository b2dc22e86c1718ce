/*
 * Parses one order's detail response. The top-level order, contact and payment values are stored
 * as strings. Each entry of the order_son array is routed by its pro_type into one of five lists:
 * itinerary, insurance, visa, local or wifi. Call fromJsonToStr first and then read the getters,
 * which return null until a successful parse. Optional counts such as kid_num fall back to "0",
 * while optional dates are set only when their key exists. A non-"0000" code shows the server msg
 * as a toast and changes nothing.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.beans.OrderDetailInsurancevBean;
import com.ixnotix.beans.OrderDetailLineBean;
import com.ixnotix.beans.OrderDetailLocalBean;
import com.ixnotix.beans.OrderDetailVisaBean;
import com.ixnotix.utils.BusinessUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailRsult {

	private String tel,tel_label,order_id,order_num,order_price,order_state,order_state_label;
	private String contact_name,contact_email,contact_phone,contact_message,create_time;
	
	private String plant,pay_status,pay_money;
		
	private List<OrderDetailLineBean> listLine;
	private List<OrderDetailInsurancevBean> listInsurance;
	private List<OrderDetailVisaBean> listVisa;
	private List<OrderDetailLocalBean> listLocal,listWifi;
	
	private Context mContext;
	public OrderDetailRsult(Context mContext) {
		this.mContext = mContext;
	}
	
	/**
	 * Required keys are read with getString, which throws JSONException when a key is absent. A
	 * missing top-level or child field therefore aborts the parse, and fields assigned before that
	 * point keep their new values.
	 */
	public void fromJsonToStr(JSONObject json) throws JSONException{
		JSONArray jsonArra;
		if(json.getString("code").equals("0000")){
			JSONObject jsonO = json.getJSONObject("data");
			jsonArra = jsonO.getJSONArray("order_son");
			order_id = jsonO.getString("order_id");
			order_num = jsonO.getString("order_num");
			order_price = jsonO.getString("order_price");
			create_time = jsonO.getString("create_time");
			order_state = jsonO.getString("order_state");
			order_state_label = jsonO.getString("order_state_label");
			contact_name = jsonO.getString("contact_name");
			contact_email = jsonO.getString("contact_email");
			contact_phone = jsonO.getString("contact_phone");
			contact_message = jsonO.getString("contact_message");
			plant = jsonO.getString("plant");
			pay_status = jsonO.getString("pay_status");
			pay_money = jsonO.getString("pay_money");
			tel = jsonO.getString("tel");
			tel_label = jsonO.getString("tel_label");
			// All five lists are recreated on each successful parse, so results from an earlier
			// call are discarded rather than merged. An empty order_son array leaves all five
			// lists empty but non-null.
			listLine = new ArrayList<OrderDetailLineBean>();
			listInsurance = new ArrayList<OrderDetailInsurancevBean>();
			listVisa = new ArrayList<OrderDetailVisaBean>();
			listLocal = new ArrayList<OrderDetailLocalBean>();
			listWifi = new ArrayList<OrderDetailLocalBean>();
			for(int i = 0; i < jsonArra.length(); i++){
				JSONObject jsonUnit = jsonArra.getJSONObject(i);
				// Only an exact lowercase string match selects a branch. A child with any other
				// type, such as "hotel", matches no branch and is skipped. A child with no
				// pro_type key throws.
				if(jsonUnit.get("pro_type").equals("itinerary")){
					OrderDetailLineBean bean = new OrderDetailLineBean();
					bean.setPro_id(jsonUnit.getString("pro_id"));
					bean.setPro_type(jsonUnit.getString("pro_type"));
					bean.setProduct_name(jsonUnit.getString("product_name"));
					// img_url is optional here and in every other branch. When it is absent the
					// setter is not called and the bean keeps its default.
					if(jsonUnit.has("img_url")){
					bean.setImg_url(jsonUnit.getString("img_url"));
					}
					bean.setAdult_num(jsonUnit.getString("adult_num"));
					// kid_num becomes "0" when the key is missing or when its text is empty or
					// "null". getString renders a JSON null as the text "null", which is why that
					// literal is tested. For example, {"kid_num": null} gives "0" and {"kid_num":
					// 2} gives "2".
					if(jsonUnit.has("kid_num")){
						if(jsonUnit.getString("kid_num")==null||jsonUnit.getString("kid_num").equals("")
								||jsonUnit.getString("kid_num").equals("null")){
							bean.setKid_num("0");
						}else{
							bean.setKid_num(jsonUnit.getString("kid_num"));
						}
					}else{
						bean.setKid_num("0");
					}
					
					// total_room, adult_price and total_price are required for itinerary entries
					// and are stored as received, with no numeric check.
					bean.setTotal_room(jsonUnit.getString("total_room"));
					bean.setAdult_price(jsonUnit.getString("adult_price"));
					
					bean.setTotal_price(jsonUnit.getString("total_price"));
					listLine.add(bean);
					
				}else if(jsonUnit.get("pro_type").equals("insurance")){
					OrderDetailInsurancevBean bean = new OrderDetailInsurancevBean();
					bean.setPro_id(jsonUnit.getString("pro_id"));
					bean.setPro_type(jsonUnit.getString("pro_type"));
					bean.setProduct_name(jsonUnit.getString("product_name"));
					if(jsonUnit.has("img_url")){
						bean.setImg_url(jsonUnit.getString("img_url"));
					}					
					// end is required for insurance entries, unlike end_time and start_time below.
					bean.setEnd(jsonUnit.getString("end"));
					// The same date rule repeats in the insurance, visa, local and wifi branches.
					// A present but empty or "null" value becomes "0", while an absent key leaves
					// the setter uncalled. So {"end_time": ""} yields "0", but no end_time key
					// yields the bean's default.
					if(jsonUnit.has("end_time")){
						if(jsonUnit.getString("end_time")!=null&&!jsonUnit.getString("end_time").equals("null")
							&&!jsonUnit.getString("end_time").equals("")
								){
							bean.setEnd_time(jsonUnit.getString("end_time"));
                    }else{
                    	bean.setEnd_time("0");
                    }
					}
					if(jsonUnit.has("start_time")){
						if(jsonUnit.getString("start_time")!=null&&!jsonUnit.getString("start_time").equals("null")
							&&!jsonUnit.getString("start_time").equals("")
								){
						bean.setStart_time(jsonUnit.getString("start_time"));
                    }else{
                    	bean.setStart_time("0");
                    }
					}
					
					bean.setTotal_price(jsonUnit.getString("total_price"));
					listInsurance.add(bean);
				}
				else if(jsonUnit.get("pro_type").equals("visa")){
					OrderDetailVisaBean bean = new OrderDetailVisaBean();
					bean.setPro_id(jsonUnit.getString("pro_id"));
					bean.setPro_type(jsonUnit.getString("pro_type"));
					bean.setProduct_name(jsonUnit.getString("product_name"));
					if(jsonUnit.has("img_url")){
						bean.setImg_url(jsonUnit.getString("img_url"));
					}	
					bean.setTotal_num(jsonUnit.getString("total_num"));
					if(jsonUnit.has("end_time")){
						if(jsonUnit.getString("end_time")!=null&&!jsonUnit.getString("end_time").equals("null")
							&&!jsonUnit.getString("end_time").equals("")
								){
							bean.setEnd_time(jsonUnit.getString("end_time"));
                    }else{
                    	bean.setEnd_time("0");
                    }
					}
					if(jsonUnit.has("start_time")){
						if(jsonUnit.getString("start_time")!=null&&!jsonUnit.getString("start_time").equals("null")
							&&!jsonUnit.getString("start_time").equals("")
								){
						bean.setStart_time(jsonUnit.getString("start_time"));
                    }else{
                    	bean.setStart_time("0");
                    }
					}
					bean.setPrice(jsonUnit.getString("price"));
					bean.setTotal_price(jsonUnit.getString("total_price"));
					listVisa.add(bean);
				}
				else if(jsonUnit.get("pro_type").equals("local")){
					OrderDetailLocalBean bean = new OrderDetailLocalBean();
					bean.setPro_id(jsonUnit.getString("pro_id"));
					bean.setPro_type(jsonUnit.getString("pro_type"));
					bean.setProduct_name(jsonUnit.getString("product_name"));
					if(jsonUnit.has("img_url")){
						bean.setImg_url(jsonUnit.getString("img_url"));
					}
					// adult_num gets the same "0" fallback as kid_num. The key itself is still
					// required, because getString throws before the check can run.
					if(jsonUnit.getString("adult_num")==null||jsonUnit.getString("adult_num").equals("")
							||jsonUnit.getString("adult_num").equals("null")){
						bean.setAdult_num("0");
					}else{
						bean.setAdult_num(jsonUnit.getString("adult_num"));
					}
					
					if(jsonUnit.has("kid_num")){
						if(jsonUnit.getString("kid_num")==null||jsonUnit.getString("kid_num").equals("")
								||jsonUnit.getString("kid_num").equals("null")){
							bean.setKid_num("0");
						}else{
							bean.setKid_num(jsonUnit.getString("kid_num"));
						}
					}else{
						bean.setKid_num("0");
					}
					
					if(jsonUnit.has("end_time")){
						if(jsonUnit.getString("end_time")!=null&&!jsonUnit.getString("end_time").equals("null")
								&&!jsonUnit.getString("end_time").equals("")
								){
								bean.setEnd_time(jsonUnit.getString("end_time"));
						}else{
						    	bean.setEnd_time("0");
						    }
					}
					if(jsonUnit.has("start_time")){
						if(jsonUnit.getString("start_time")!=null&&!jsonUnit.getString("start_time").equals("null")
								&&!jsonUnit.getString("start_time").equals("")
									){
							bean.setStart_time(jsonUnit.getString("start_time"));
						}else{
						    	bean.setStart_time("0");
						    }
					}
					
					bean.setAdult_price(jsonUnit.getString("adult_price"));
					bean.setTotal_price(jsonUnit.getString("total_price"));
					listLocal.add(bean);
				}
				else if(jsonUnit.get("pro_type").equals("wifi")){
					// Wifi entries reuse OrderDetailLocalBean but go to their own list. Unlike
					// local entries, adult_num is copied without the "0" fallback and kid_num is
					// never set.
					OrderDetailLocalBean bean = new OrderDetailLocalBean();
					bean.setPro_id(jsonUnit.getString("pro_id"));
					bean.setPro_type(jsonUnit.getString("pro_type"));
					bean.setProduct_name(jsonUnit.getString("product_name"));
					if(jsonUnit.has("img_url")){
						bean.setImg_url(jsonUnit.getString("img_url"));
					}
					bean.setAdult_num(jsonUnit.getString("adult_num"));
					// days is read only for wifi entries, and only when present.
					if(jsonUnit.has("days")){
						bean.setDays(jsonUnit.getString("days"));
					}
					
					if(jsonUnit.has("end_time")){
						if(jsonUnit.getString("end_time")!=null&&!jsonUnit.getString("end_time").equals("null")
								&&!jsonUnit.getString("end_time").equals("")
								){
								bean.setEnd_time(jsonUnit.getString("end_time"));
						}else{
						    	bean.setEnd_time("0");
						    }
					}
					if(jsonUnit.has("start_time")){
						if(jsonUnit.getString("start_time")!=null&&!jsonUnit.getString("start_time").equals("null")
								&&!jsonUnit.getString("start_time").equals("")
									){
							bean.setStart_time(jsonUnit.getString("start_time"));
						}else{
						    	bean.setStart_time("0");
						    }
					}
					
					bean.setAdult_price(jsonUnit.getString("adult_price"));
					bean.setTotal_price(jsonUnit.getString("total_price"));
					listWifi.add(bean);
				}
			}
			
		}else{
			// The msg key must exist here, or getString throws. No field or list is touched, so
			// the getters keep the results of any earlier successful parse.
			BusinessUtil.toastShort(mContext, json.getString("msg"));
		}
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getOrder_num() {
		return order_num;
	}

	public String getOrder_price() {
		return order_price;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getOrder_state() {
		return order_state;
	}

	public String getOrder_state_label() {
		return order_state_label;
	}

	public String getContact_name() {
		return contact_name;
	}

	public String getContact_email() {
		return contact_email;
	}

	public String getContact_phone() {
		return contact_phone;
	}

	public String getContact_message() {
		return contact_message;
	}

	public String getTel() {
		return tel;
	}

	public String getTel_label() {
		return tel_label;
	}

	/**
	 * The list getters hand out the internal lists themselves, so a caller's changes to them show
	 * up in later getter calls on this object.
	 */
	public List<OrderDetailLineBean> getListLine() {
		return listLine;
	}

	public List<OrderDetailInsurancevBean> getListInsurance() {
		return listInsurance;
	}

	public List<OrderDetailVisaBean> getListVisa() {
		return listVisa;
	}

	public List<OrderDetailLocalBean> getListLocal() {
		return listLocal;
	}

	public List<OrderDetailLocalBean> getListWifi() {
		return listWifi;
	}

	public String getPlant() {
		return plant;
	}

	public String getPay_status() {
		return pay_status;
	}

	public String getPay_money() {
		return pay_money;
	}
	

}
