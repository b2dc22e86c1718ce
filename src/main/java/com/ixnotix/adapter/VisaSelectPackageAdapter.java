/*
 * Lists selectable visa packages, one item_local_select_package row per VisaSelectPackBean. Each
 * row shows a numbered package label, the package name and the price, with views recycled through
 * a holder stored as the view tag.
 */
package com.ixnotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.beans.VisaSelectPackBean;

import java.util.List;

public class VisaSelectPackageAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<VisaSelectPackBean> mList;

	public VisaSelectPackageAdapter(Context context,
			List<VisaSelectPackBean> list) {
		this.mContext = context;
		this.mList = list;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Always null, and item ids are always 0; the bean is kept on the name view's tag instead.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.item_local_select_package, null);
			listItemView = new ListItemView();
			listItemView.tvNumName = (TextView) convertView
					.findViewById(R.id.tv_pack_num);
			listItemView.tvPackName = (TextView) convertView
					.findViewById(R.id.tv_pack_name);
			listItemView.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_pack_price);
			// Later calls with a recycled view cast this tag back into the holder.
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		VisaSelectPackBean bean = mList.get(position);
		// The label comes from the list position rather than the bean: position 0 shows "套餐1",
		// position 2 shows "套餐3".
		listItemView.tvNumName.setText("套餐" + (position + 1));
		listItemView.tvPackName.setText(bean.getPackage_name());
		// Lets code holding the row's views get back its package record.
		listItemView.tvPackName.setTag(bean);
		listItemView.tvPrice.setText("¥" + bean.getPrice());
		return convertView;
	}

	public class ListItemView {
		TextView tvNumName;
		TextView tvPackName;
		TextView tvPrice;
	}
}
