/*
 * Lists product categories for selection, showing each ProductTypeBean's type_name in
 * item_select_product_classify and keeping the bean in the text view's tag.
 */
package com.ixnotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.beans.ProductTypeBean;

import java.util.List;

/**
 * 选择发单产品分类
 * 
 */
public class SelectProdectClassifyAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<ProductTypeBean> mList;

	public SelectProdectClassifyAdapter(Context context, List<ProductTypeBean> list) {
		mContext = context;
		mList = list;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		// Rows are inflated only when no view is offered for reuse; the holder stored in the tag
		// saves the lookup on later binds.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_select_product_classify, null);
			listItemView = new ListItemView();
			listItemView.tvText = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		ProductTypeBean bean=mList.get(position);
		listItemView.tvText.setText(bean.getType_name());
		// getItem returns null, so this tag is how a click handler gets the category bean back
		// from a row.
		listItemView.tvText.setTag(bean);

		return convertView;
	}

	public class ListItemView {
		TextView tvText;
	}
}
