/*
 * One adapter type serves three single-text filter lists, and the flag given at construction tells
 * which bean type mList holds: 1 for FirstPageFilterTypeBean, 2 for GetStartPlaceBean, 3 for
 * FilterDateBean.
 */
package com.ixnotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.beans.FilterDateBean;
import com.ixnotix.beans.FirstPageFilterTypeBean;
import com.ixnotix.beans.GetStartPlaceBean;

import java.util.List;

public class SearchResultStartTypeDateAdapter<T> extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private int flag;
	private int selectedPosition = -1;
	private List<T> mList;
	public SearchResultStartTypeDateAdapter(Context context,
			List<T>mList,int flag) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList=mList;
		this.flag=flag;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;

		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.item_search_result_protype_start_date, null);
			listItemView = new ListItemView();
			listItemView.tv = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// The cast follows flag, so a list of another type fails with ClassCastException when the
		// row is bound. With any other flag no text is set, and a recycled row keeps its old
		// label.
		if (flag == 1) {//类型
			final FirstPageFilterTypeBean filterTypeBean =(FirstPageFilterTypeBean) mList.get(position);
			listItemView.tv.setText(filterTypeBean.getTypeName());
			// getItem returns null, so the bean for a row is reachable only through this tag.
			listItemView.tv.setTag(filterTypeBean);
		} else if (flag == 2) {//起始地
			final GetStartPlaceBean startBean = (GetStartPlaceBean)mList.get(position);
			listItemView.tv.setText(startBean.getName());
			listItemView.tv.setTag(startBean);
		} else if (flag == 3) {//时间
			final FilterDateBean filterDateBean = (FilterDateBean)mList.get(position);
			listItemView.tv.setText(filterDateBean.getDateName());
			listItemView.tv.setTag(filterDateBean);
		}
		return convertView;
	}

	public class ListItemView {
		TextView tv;
	}
}
