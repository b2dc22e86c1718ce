/*
 * Binds country beans to item_list_country rows showing the destination name and product count,
 * with flag choosing the styling. Flag 1 gives the country-list drawable and tabbar-colored text;
 * flag 2 gives the search-result drawable and white text. Rows reuse a view holder kept in the
 * view's tag.
 */
package com.ixnotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.beans.AllDestCountryBean;

import java.util.List;

//目的地页国家的adapter
public class AllDestCountryAdapter extends BaseAdapter {
	private List<AllDestCountryBean> mList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Only 1 and 2 have styling; other values leave the layout's default background and text
	 * color.
	 */
	private int flag;

	public AllDestCountryAdapter(Context mContext,
			List<AllDestCountryBean> mList, int flag) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		this.mLayoutInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.flag = flag;
	}

	@Override
	public int getCount() {
		return this.mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null and 0, so items must be read from the list or from the tag on tvCountry.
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
			convertView = mLayoutInflater.inflate(R.layout.item_list_country,
					null);
			listItemView = new ListItemView();
			listItemView.tvCountry = (TextView) convertView
					.findViewById(R.id.tv_country);
			listItemView.tvNum = (TextView) convertView
					.findViewById(R.id.tv_num);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// Styling is applied on every bind, not just on inflation, so any recycled view ends up in
		// this adapter's style.
		if (flag == 1) {
			convertView.setBackgroundResource(R.drawable.item_list_country);
			listItemView.tvCountry.setTextColor(mContext.getResources().getColor(R.color.tabbar));
		} else if (flag == 2) {
			convertView.setBackgroundResource(R.drawable.item_list_search_result_end_country);
			listItemView.tvCountry.setTextColor(mContext.getResources().getColor(R.color.white));
		}
		AllDestCountryBean bean = mList.get(position);
		listItemView.tvCountry.setText(bean.getDest_name());
		// Stores the bean on the name view so it can be read back from the row.
		listItemView.tvCountry.setTag(bean);
		listItemView.tvNum.setText(bean.getPro_count());
		return convertView;
	}

	public class ListItemView {
		TextView tvCountry;
		TextView tvNum;
	}
}
