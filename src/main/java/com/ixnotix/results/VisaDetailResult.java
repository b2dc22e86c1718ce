/*
 * Parses a visa product detail response into flat string fields plus a list of CellsBean tags, all
 * read back through getters after fromJsonToStr. Any code other than "0000" only shows msg as a
 * short toast and leaves every field as it was. On success, most keys under data are required. A
 * missing one throws JSONException partway through, after earlier fields have already been
 * assigned. image is optional, and the telephone pair has a fixed fallback.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.beans.CellsBean;
import com.ixnotix.utils.BusinessUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisaDetailResult {
	private String id;
	private String type;
	private String title;
	private String district;
	private String image;

	private String price;
	private String market_price;
	private String visa_type;
	private String use_total_num;
	
	private String tel_label;
	private String tel_num;

	private String status;
	private String special;
	
	private String share_url;

	private List<CellsBean> list;

	private Context mContext;

	public VisaDetailResult(Context context) {
		this.mContext = context;
	}

	public void fromJsonToStr(JSONObject jsonObject) throws JSONException {
		if (!jsonObject.getString("code").equals("0000")) {
			BusinessUtil.toastShort(mContext, jsonObject.getString("msg")
					.toString());
		} else {
			JSONObject json_data_ob = jsonObject.getJSONObject("data");
			this.id=json_data_ob.getString("id");
			this.type=json_data_ob.getString("type");
			this.title=json_data_ob.getString("title");
			this.district=json_data_ob.getString("district");
			// When the image key is absent, the field keeps its previous value, which is null on a
			// fresh instance.
			if(json_data_ob.has("image"))
			this.image=json_data_ob.getString("image");
			this.special=json_data_ob.getString("special");
			// The presence of tel_label alone decides the branch. When it is present, tel_num must
			// also exist. When it is absent, both fields get the same fixed string.
			if(json_data_ob.has("tel_label")){
				this.tel_label=json_data_ob.getString("tel_label");
				this.tel_num=json_data_ob.getString("tel_num");
			}else{
				this.tel_label="10000000";
				this.tel_num="10000000";
			}
			this.share_url=json_data_ob.getString("share_url");
			this.price=json_data_ob.getString("price");
			this.market_price=json_data_ob.getString("market_price");
			this.visa_type=json_data_ob.getString("visa_type");
			this.use_total_num=json_data_ob.getString("use_total_num");
			this.status=json_data_ob.getString("status");
			JSONArray tag_array=json_data_ob.getJSONArray("tags");
			// The tag list is rebuilt on each successful call. Each tag needs both name and url,
			// and an empty tags array yields an empty, non-null list.
			list=new ArrayList<CellsBean>();
			for(int i=0;i<tag_array.length();i++){
				CellsBean bean=new CellsBean();
				JSONObject json_list_obj=tag_array.getJSONObject(i);
				bean.setName(json_list_obj.getString("name"));
				bean.setUrl(json_list_obj.getString("url"));
				list.add(bean);
			}
			
		}
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getDistrict() {
		return district;
	}

	public String getImage() {
		return image;
	}

	public String getPrice() {
		return price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getVisa_type() {
		return visa_type;
	}

	public String getUse_total_num() {
		return use_total_num;
	}

	public String getStatus() {
		return status;
	}

	public String getSpecial() {
		return special;
	}

	public List<CellsBean> getList() {
		return list;
	}

	public String getTel_label() {
		return tel_label;
	}

	public String getTel_num() {
		return tel_num;
	}

	public String getShare_url() {
		return share_url;
	}

}
