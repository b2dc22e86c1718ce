/*
 * Binds package beans into item_local_select_package rows. Each row shows a numbered label built
 * from its position, the package name, and the adult price after a ¥ sign. The bean is kept as a
 * tag on the name view so it can be read back from the row.
 */
package com.ixnotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.beans.LocalSelectPackBean;

import java.util.List;

public class LocalSelectPackageAdapter extends BaseAdapter {
	private List<LocalSelectPackBean> mList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public LocalSelectPackageAdapter(Context mContext,
			List<LocalSelectPackBean> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		this.mLayoutInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null and 0, so the selected package must be taken from the list or from the tag
		// on tvPackName.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_local_select_package,
					null);
			listItemView = new ListItemView();
			listItemView.tvNumName = (TextView) convertView
					.findViewById(R.id.tv_pack_num);
			listItemView.tvPackName = (TextView) convertView
					.findViewById(R.id.tv_pack_name);
			listItemView.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_pack_price);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		LocalSelectPackBean bean = mList.get(position);
		// The label comes from the position, not the bean: position 0 shows 套餐1, position 2 shows
		// 套餐3. Reordering the list renumbers the labels.
		listItemView.tvNumName.setText("套餐" + (position + 1));
		listItemView.tvPackName.setText(bean.getPackage_name());
		listItemView.tvPackName.setTag(bean);
		// The adult price is shown as-is after a ¥ sign.
		listItemView.tvPrice.setText("¥" + bean.getAdlut_price());
		return convertView;
	}

	public class ListItemView {
		TextView tvNumName;
		TextView tvPackName;
		TextView tvPrice;
	}
}
