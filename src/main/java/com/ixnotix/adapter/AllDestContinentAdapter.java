/*
 * Binds continent beans to list rows in one of two styles picked by flag: 1 uses
 * item_list_continent with tabbar-colored text, 2 uses the start-date item layout with white text.
 * setSelectedPosition records one highlighted row, and getView reads it on every bind. That row
 * gets a solid color background, while every other row gets its style's drawable. Each row's
 * TextView carries its bean as a tag, so code holding the view can read the bean back.
 */
package com.ixnotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.beans.AllDestContinentBean;

import java.util.List;

//目的地页大洲的adapter
public class AllDestContinentAdapter extends BaseAdapter {
	private List<AllDestContinentBean> mList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;
	/**
	 * getView only builds a row for 1 or 2; with any other value no layout is inflated and the
	 * holder stays null.
	 */
	private int flag;

	public AllDestContinentAdapter(Context mContext,
			List<AllDestContinentBean> mList, int flag) {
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
		// getItem returns null and getItemId 0 for every position, so callers must read beans from
		// their own list or from the view tags.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Only stores the index; the highlight shows once getView next binds rows.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		// A recycled convertView already carries the ListItemView tag set below, so it skips
		// inflation and findViewById.
		if (flag == 1) {
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.item_list_continent, null);
				listItemView = new ListItemView();
				listItemView.tvContinent = (TextView) convertView
						.findViewById(R.id.tv_continent);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
		} else if (flag == 2) {
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.item_search_result_protype_start_date, null);
				listItemView = new ListItemView();
				listItemView.tvContinent = (TextView) convertView
						.findViewById(R.id.tv);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
		}

		// Both branches set the selected state and background explicitly because a recycled view
		// may still carry another position's look. For example, with position 3 selected, a view
		// reused for position 10 must get its drawable back.
		if (selectedPosition == position) {
			if (flag == 1) {
				convertView.setSelected(true);
				convertView.setBackgroundColor(mContext.getResources()
						.getColor(R.color.light_gray));
			} else if (flag == 2) {
				convertView.setSelected(true);
				convertView.setBackgroundColor(mContext.getResources()
						.getColor(R.color.lucency_deep));
			}
		} else {
			if (flag == 1) {
				convertView.setSelected(false);
				convertView.setBackgroundResource(R.drawable.item_list_continent);
			} else if (flag == 2) {
				convertView.setSelected(false);
				convertView
						.setBackgroundResource(R.drawable.item_list_search_result_protype_start_date);
			}
		}

		AllDestContinentBean bean = mList.get(position);
		listItemView.tvContinent.setText(bean.getName());
		if (flag == 1) {
			listItemView.tvContinent.setTextColor(mContext.getResources()
					.getColor(R.color.tabbar));
		} else if (flag == 2) {
			listItemView.tvContinent.setTextColor(mContext.getResources()
					.getColor(R.color.white));
		}
		// The bean rides on the text view so it can be recovered from the view alone.
		listItemView.tvContinent.setTag(bean);
		return convertView;
	}

	public class ListItemView {
		TextView tvContinent;

	}
}
