/*
 * Fills a list with one row per ContactBean, showing its name, phone and email. The row layout is
 * inflated only when the list offers no recycled view. A ListItemView holder kept in the view's
 * tag saves the three findViewById lookups when a row is reused.
 */
package com.ixnotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.beans.ContactBean;

import java.util.List;

//常用联系人列表的adapter：姓名、手机号、邮箱
public class ConstantPeopleAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so a caller who changes this list must call
	 * notifyDataSetChanged before getCount and getView see the new size.
	 */
	private List<ContactBean> mList;
	private LayoutInflater mLayoutInflater;

	public ConstantPeopleAdapter(Context mContext, List<ContactBean> mList) {
		super();
		this.mList = mList;
		this.mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.mList.size();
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
			convertView = mLayoutInflater.inflate(R.layout.item_constant_people, null);
			listItemView = new ListItemView();
			listItemView.tvName = (TextView) convertView.findViewById(R.id.tv_contact_name);
			listItemView.tvPhone = (TextView) convertView.findViewById(R.id.tv_contact_phone);
			listItemView.tvEmail = (TextView) convertView.findViewById(R.id.tv_contact_email);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// All three texts are set on every call, for new and recycled rows alike, so a reused row
		// never keeps the previous contact's values.
		ContactBean bean = mList.get(position);
		listItemView.tvName.setText(bean.getName());
		listItemView.tvPhone.setText(bean.getPhone());
		listItemView.tvEmail.setText(bean.getEmail());
		return convertView;
	}

	class ListItemView {
		TextView tvName;
		TextView tvPhone;
		TextView tvEmail;
	}
}
