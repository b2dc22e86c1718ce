/*
 * Parses an order-list response and sorts each order into one of three lists by its order_state:
 * "1" awaiting confirmation, "2" unpaid and "4" complete. Each order's product array is also
 * turned into OrderManagerProduct beans. Call fromJsonToStr first. The three lists stay null until
 * a successful parse, and getFlag reports whether code "1111" was received.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.beans.OrderManagerBean;
import com.ixnotix.beans.OrderManagerProduct;
import com.ixnotix.utils.BusinessUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderManagerResult {
	/**
	 * Dqr, Wfk and Ywc hold orders whose states are 1, 2 and 4 respectively, matching the three
	 * constants below.
	 */
	private List<OrderManagerBean> listDqr,listWfk,listYwc;
	private Context mContext;
	public static final String OrderStatusUnconfirmed = "1";//待确认
	public static final String OrderStatusConfirmed = "2";//未付款
	public static final String OrderStatusComplete = "4";// 已完成
	/**
	 * Set to 1 only when a response carries code "1111". Nothing in this class resets it to 0, so
	 * once raised it stays raised for this object.
	 */
	private int flag = 0;
	
	public OrderManagerResult(Context mContext) {
		this.mContext = mContext;
	}
	
	public void fromJsonToStr(JSONObject json) throws JSONException{
		if(json.getString("code").equals("0000")){

			JSONArray jsonA = json.getJSONArray("data");
			listDqr = new ArrayList<OrderManagerBean>();
			listWfk = new ArrayList<OrderManagerBean>();
			listYwc = new ArrayList<OrderManagerBean>();
			for(int i = 0; i < jsonA.length(); i++){
				OrderManagerBean bean = new OrderManagerBean();
				JSONObject jsonUnit = jsonA.getJSONObject(i);
				bean.setOrder_id(jsonUnit.getString("order_id"));
				bean.setCreate_time(jsonUnit.getString("create_time"));
				bean.setOrder_num(jsonUnit.getString("order_num"));
				bean.setOrder_price(jsonUnit.getString("order_price"));
				bean.setOrder_state(jsonUnit.getString("order_state"));
				bean.setOrder_state_label(jsonUnit.getString("order_state_label"));
				bean.setPay_money(jsonUnit.getString("pay_money"));
				bean.setPay_status(jsonUnit.getString("pay_status"));
				bean.setPlant(jsonUnit.getString("plant"));
				JSONArray jsonAUnit = jsonUnit.getJSONArray("product");
				List<OrderManagerProduct> listProduct = new ArrayList<OrderManagerProduct>();
				for(int j = 0; j < jsonAUnit.length(); j++){
					JSONObject jsonObject = jsonAUnit.getJSONObject(j);
					OrderManagerProduct beanProduct = new OrderManagerProduct();
					beanProduct.setPro_id(jsonObject.getString("pro_id"));
					beanProduct.setPro_type(jsonObject.getString("pro_type"));
					beanProduct.setProduct_name(jsonObject.getString("product_name"));
					listProduct.add(beanProduct);
				}
				bean.setProduct(listProduct);
				bean.setTel(jsonUnit.getString("tel"));
				bean.setTel_label(jsonUnit.getString("tel_label"));
				// An order whose state is none of the three, such as "3", is fully parsed but
				// added to no list, so it is dropped.
				if(jsonUnit.getString("order_state").equals(OrderStatusUnconfirmed)){//待确认
					listDqr.add(bean);
				}else if(jsonUnit.getString("order_state").equals(OrderStatusConfirmed)){//未付款
					listWfk.add(bean);
				}else if(jsonUnit.getString("order_state").equals(OrderStatusComplete)){//已完成
					listYwc.add(bean);
				}
			}
		}else{
			// Code "1111" is handled apart from other failures: it raises flag and shows no toast,
			// leaving the caller to react through getFlag.
			if(json.getString("code").equals("1111")){
				flag = 1;
			}else{
				BusinessUtil.toastShort(mContext, json.getString("msg"));
			}
		}
	}

	public List<OrderManagerBean> getListDqr() {
		return listDqr;
	}

	public List<OrderManagerBean> getListWfk() {
		return listWfk;
	}

	public List<OrderManagerBean> getListYwc() {
		return listYwc;
	}

	public int getFlag() {
		return flag;
	}
	

	
}
