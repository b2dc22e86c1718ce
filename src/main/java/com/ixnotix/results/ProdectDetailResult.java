/*
 * Parses a product-detail JSON response into plain fields and lists that screens then read through
 * getters. fromJsonToStr checks the top-level "code". On "0000" it reads the "data" object: scalar
 * values, the "price_month" strings, the "tags" entries as CellsBean items and, when present, the
 * four package groups passed to LinePakcageResult. Every other code only shows a toast through
 * BusinessUtil. Nothing is reset on failure, so getters keep whatever an earlier successful parse
 * left, or null on a fresh instance.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.beans.CellsBean;
import com.ixnotix.beans.LinePackageBean;
import com.ixnotix.utils.BusinessUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品详情result
 */
public class ProdectDetailResult {
	
	/**
	 * Used only for the toasts in fromJsonToStr and for building LinePakcageResult.
	 */
	private Context mContext;
	
	private String id;
	private String type; //产品类型
	private String title;
	private String subtitle;
	private String way_type_num; // 出发方式ID
	private String way_type;    // 出发方式
	private String pay_type_num; //支付方式ID
	private String pay_type; //支付方式
	private String days; //出发时间
	private String before_days;//提前预定天数
	private String tel_label;  //电话备注
	private String tel_num;   //电话号码
	private String price;   //产品卖价
	private String market_price;  //产品市场价
	private String price_discount;  //优惠信息
	private String price_info;  //价格备注
	private String start_id;  //出发地 ID
	private String start; //出发地
	private String end;   //目的地
	private String special; //产品特色
	private String last_time; //最晚预定时间
	private String availablecount;  //剩余数量
	private String status; //状态
	private String image; //图片
	private String images; //图片
	private String color;
	private String days_count; //天数属性
	private String low_image; //大图
	private String share_url; //分享url
	
	/**
	 * Stays false unless a successful parse reads the required "package" boolean.
	 */
	private boolean ispackage=false;
	
	/**
	 * Built from the "tags" array, one CellsBean per element in array order. It is null until a
	 * response with code "0000" is parsed.
	 */
	private List<CellsBean> list; //产品详情文本
	/**
	 * Holds each "price_month" element in array order. Like list, it is replaced only on code
	 * "0000".
	 */
	private List<String> listPirceMonth; //月份
	//线路产品预定包
	private List<LinePackageBean> insuranceList;
	/**
	 * This list, the next two and insuranceList above stay null unless the "packages" object has
	 * the matching key. Callers must check them for null, not for emptiness.
	 */
	private List<LinePackageBean> visaList;
	private List<LinePackageBean> localList;
	private List<LinePackageBean> wifiList;
	
	public ProdectDetailResult(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Reads json in one pass. A missing required key makes the JSONObject getters throw
	 * JSONException to the caller, and the fields already set stay written. Both lists are
	 * replaced before anything is read, so a throw partway through leaves them new and partly
	 * filled rather than holding the previous response.
	 */
	public void fromJsonToStr(JSONObject json) throws JSONException {

		// "code" itself is required: if it is absent, getString throws before any branch runs.
		if (json.getString("code").equals("0000")) {
			
			list=new ArrayList<CellsBean>();
			listPirceMonth=new ArrayList<String>();
			
			JSONObject jsonObject = json.getJSONObject("data");
			// These three keys are optional. When one is absent its field keeps its previous
			// value.
			if (jsonObject.has("image")) setImage(jsonObject.getString("image"));
			if (jsonObject.has("low_image")) setLow_image(jsonObject.getString("low_image"));
			if (jsonObject.has("share_url")) setShare_url(jsonObject.getString("share_url"));
			// From here on each key is required, and getString throws JSONException if it is
			// absent.
			setId(jsonObject.getString("id"));
			setTitle(jsonObject.getString("title"));
			setSubtitle(jsonObject.getString("subtitle"));
			setWay_type(jsonObject.getString("way_type"));
			setPay_type(jsonObject.getString("pay_type"));
			setStart(jsonObject.getString("start"));
			setEnd(jsonObject.getString("end"));
			
			setDays(jsonObject.getString("days"));
			// getBoolean throws JSONException if "package" is absent or cannot be read as a
			// boolean.
			setIspackage(jsonObject.getBoolean("package"));
			setDays_count(jsonObject.getString("days_count"));
			
			setMarket_price(jsonObject.getString("market_price"));
			// before_days always ends up non-empty. An absent key or "" gives "0", and any other
			// value is copied as is, so "3" stays "3".
			if (jsonObject.has("before_days")) {
				if (jsonObject.getString("before_days")!=null && !jsonObject.getString("before_days").equals("")) {
					setBefore_days(jsonObject.getString("before_days"));
				}
				else{
					setBefore_days("0");
				}	
			}
			else{
				setBefore_days("0");
			}
			setStatus(jsonObject.getString("status"));
			setTel_label(jsonObject.getString("tel_label"));
			setTel_num(jsonObject.getString("tel_num"));
			
			// An empty array leaves listPirceMonth empty but not null.
			JSONArray JsonA=jsonObject.getJSONArray("price_month");
			for (int i = 0; i < JsonA.length(); i++) {
				listPirceMonth.add(JsonA.getString(i));
			}
			
			setPrice(jsonObject.getString("price"));
			setSpecial(jsonObject.getString("special"));
			
			// "tags" is required, and each element must be an object with both "name" and "url".
			// Otherwise the call throws and list keeps only the beans added before that element.
			JSONArray jsonArraCell = jsonObject.getJSONArray("tags");
			for (int i = 0; i < jsonArraCell.length(); i++) {
				JSONObject jsonUnit = (JSONObject) jsonArraCell.getJSONObject(i);
				CellsBean bean=new CellsBean();
				bean.setName(jsonUnit.getString("name"));
				bean.setUrl(jsonUnit.getString("url"));
				list.add(bean);
			}
			
			// The whole "packages" block is optional. One LinePakcageResult serves all four
			// groups, and each group gets a new empty list only when its key exists. Each addDada
			// call receives the packages object, the group key and that list.
			if (jsonObject.has("packages")) {
				LinePakcageResult linePackageResult=new LinePakcageResult(this.mContext);
				JSONObject jsonByPackage =jsonObject.getJSONObject("packages");
				if (jsonByPackage.has("insurance")) {
					insuranceList=new ArrayList<LinePackageBean>();
					linePackageResult.addDada(jsonByPackage, "insurance", insuranceList);
				}
				if (jsonByPackage.has("visa")) {
					visaList=new ArrayList<LinePackageBean>();
					linePackageResult.addDada(jsonByPackage, "visa", visaList);
				}
				if (jsonByPackage.has("local")) {
					localList=new ArrayList<LinePackageBean>();
					linePackageResult.addDada(jsonByPackage, "local", localList);
				}
				if (jsonByPackage.has("wifi")) {
					wifiList=new ArrayList<LinePackageBean>();
					linePackageResult.addDada(jsonByPackage, "wifi", wifiList);
				}
			}
		} 
		else if (json.getString("code").equals("1111")) {
			// Code "1111" and the three codes below get fixed messages. "data" is not read, so all
			// fields keep their previous values.
			BusinessUtil.toastShort(mContext, "数据为空，请稍后重试");
		}
		else if (json.getString("code").equals("1003")) {
			BusinessUtil.toastShort(mContext, "操作失败,请重试");
		}
		else if (json.getString("code").equals("1200")) {
			BusinessUtil.toastShort(mContext, "系统错误");
		}
		else if (json.getString("code").equals("1101")) {
			BusinessUtil.toastShort(mContext, "无对应产品");
		}
		else {
			// Any other code shows the server's "msg". If "msg" is missing, getString throws
			// JSONException inside this path.
			BusinessUtil.toastShort(mContext, json.getString("msg").toString());
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getWay_type_num() {
		return way_type_num;
	}

	public void setWay_type_num(String way_type_num) {
		this.way_type_num = way_type_num;
	}

	public String getWay_type() {
		return way_type;
	}

	public void setWay_type(String way_type) {
		this.way_type = way_type;
	}

	public String getPay_type_num() {
		return pay_type_num;
	}

	public void setPay_type_num(String pay_type_num) {
		this.pay_type_num = pay_type_num;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getBefore_days() {
		return before_days;
	}

	public void setBefore_days(String before_days) {
		this.before_days = before_days;
	}

	public String getTel_label() {
		return tel_label;
	}

	public void setTel_label(String tel_label) {
		this.tel_label = tel_label;
	}

	public String getTel_num() {
		return tel_num;
	}

	public void setTel_num(String tel_num) {
		this.tel_num = tel_num;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getPrice_discount() {
		return price_discount;
	}

	public void setPrice_discount(String price_discount) {
		this.price_discount = price_discount;
	}

	public String getPrice_info() {
		return price_info;
	}

	public void setPrice_info(String price_info) {
		this.price_info = price_info;
	}

	public String getStart_id() {
		return start_id;
	}

	public void setStart_id(String start_id) {
		this.start_id = start_id;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getSpecial() {
		return special;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

	public String getLast_time() {
		return last_time;
	}

	public void setLast_time(String last_time) {
		this.last_time = last_time;
	}

	public String getAvailablecount() {
		return availablecount;
	}

	public void setAvailablecount(String availablecount) {
		this.availablecount = availablecount;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
	
	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	/**
	 * Null until a successful parse. After that it returns the same list instance the parser
	 * filled.
	 */
	public List<CellsBean> getList() {
		return list;
	}

	public void setList(List<CellsBean> list) {
		this.list = list;
	}

	public List<String> getListPirceMonth() {
		return listPirceMonth;
	}

	public void setListPirceMonth(List<String> listPirceMonth) {
		this.listPirceMonth = listPirceMonth;
	}

	/**
	 * Null unless some successful parse found "insurance" under "packages". A later response
	 * without that key does not clear it.
	 */
	public List<LinePackageBean> getInsuranceList() {
		return insuranceList;
	}

	public List<LinePackageBean> getVisaList() {
		return visaList;
	}

	public List<LinePackageBean> getLocalList() {
		return localList;
	}

	public List<LinePackageBean> getWifiList() {
		return wifiList;
	}

	public String getStatus() {
		return status;
	}

	public boolean isIspackage() {
		return ispackage;
	}

	public void setIspackage(boolean ispackage) {
		this.ispackage = ispackage;
	}

	public String getDays_count() {
		return days_count;
	}

	public void setDays_count(String days_count) {
		this.days_count = days_count;
	}

	public String getLow_image() {
		return low_image;
	}

	public void setLow_image(String low_image) {
		this.low_image = low_image;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

}
