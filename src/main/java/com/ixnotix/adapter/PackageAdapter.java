package com.ixnotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.beans.PackageProduct;
import com.ixnotix.util.PriceFormatter;
import com.ixnotix.utils.BusinessUtil;

import java.util.List;

/**
 * The required add-ons of a line product on the order confirmation. They come with the line for
 * every traveller, so a row has no tick box to clear and no counts to edit: it shows the type,
 * name, unit price, people (or days for WiFi) and the total, priced as the confirmation's total
 * prices them (WiFi days × price; otherwise adults and kids at their own prices, or all at the
 * adult price when there is no kid price).
 */
public class PackageAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private List<PackageProduct> mList;

	public PackageAdapter(Context context, List<PackageProduct> list) {
		mLayoutInflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_order_confirm_default_packager, parent, false);
			listItemView = new ListItemView();
			listItemView.tag = (TextView) convertView.findViewById(R.id.tv_0);
			listItemView.title = (TextView) convertView.findViewById(R.id.tv_title);
			listItemView.total = (TextView) convertView.findViewById(R.id.tv_totle_money);
			listItemView.price = (TextView) convertView.findViewById(R.id.tv_1);
			listItemView.info = (TextView) convertView.findViewById(R.id.tv_2);
			convertView.findViewById(R.id.tv_3).setVisibility(View.GONE);
			convertView.findViewById(R.id.tv_4).setVisibility(View.GONE);
			convertView.findViewById(R.id.layout_edit).setVisibility(View.GONE);
			// always part of the order: the tick stays set and takes no taps
			convertView.findViewById(R.id.layout_checkbox).setSelected(true);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		PackageProduct item = mList.get(position);
		convertView.setBackgroundResource(position == mList.size() - 1 ? R.drawable.order_confirm_rect_button_100
				: R.drawable.order_confirm_rect_middle_100);
		listItemView.title.setText(item.getProductName());
		String type = item.getProType();
		if (type.equals(BusinessUtil.ProductType.insurance.toString())) {
			listItemView.tag.setText("保险");
			listItemView.tag.setBackgroundResource(R.drawable.rectangle_tag_insurance_solid);
		} else if (type.equals(BusinessUtil.ProductType.local.toString())) {
			listItemView.tag.setText("本地游");
			listItemView.tag.setBackgroundResource(R.drawable.rectangle_tag_local_solid);
		} else if (type.equals(BusinessUtil.ProductType.visa.toString())) {
			listItemView.tag.setText("签证");
			listItemView.tag.setBackgroundResource(R.drawable.rectangle_tag_visa_solid);
		} else {
			listItemView.tag.setText("WiFi");
			listItemView.tag.setBackgroundResource(R.drawable.rectangle_tag_wifi_solid);
		}

		float total = 0;
		if (hasValue(item.getPrice())) {
			float price = Float.valueOf(item.getPrice());
			listItemView.price.setVisibility(View.VISIBLE);
			listItemView.price.setText("单价:" + "\u00A5" + money(price));
			if (type.equals(BusinessUtil.ProductType.wifi.toString())) {
				int days = hasValue(item.getDays()) ? Integer.valueOf(item.getDays()) : 0;
				total = days * price;
			} else if (hasValue(item.getKidPrice())) {
				total = item.getAdultNum() * price + item.getKidNum() * Float.valueOf(item.getKidPrice());
			} else {
				total = (item.getAdultNum() + item.getKidNum()) * price;
			}
		} else {
			listItemView.price.setVisibility(View.GONE);
		}
		if (type.equals(BusinessUtil.ProductType.wifi.toString())) {
			listItemView.info.setText("天数:" + item.getDays());
		} else {
			listItemView.info.setText("人数:" + (item.getAdultNum() + item.getKidNum()) + "人");
		}
		listItemView.total.setText("\u00A5" + money(total));
		return convertView;
	}

	private static boolean hasValue(String s) {
		return s != null && !s.equals("") && !s.equals("null");
	}

	private static String money(float f) {
		return PriceFormatter.isInteger(f) ? String.valueOf((int) f) : String.valueOf(f);
	}

	static class ListItemView {
		TextView tag;
		TextView title;
		TextView total;
		TextView price;
		TextView info;
	}
}
