/*
 * Binds an array of keyword strings to rows and gives each row's right-hand image a click that
 * writes the row's keyword into the search input passed at construction. Rows are reused through
 * the holder kept in each view's tag.
 */
package com.ixnotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.R;

//搜索记录的adapter：每行一个关键词，点右边的箭头把它填进搜索框
public class SearchRecordAdapter extends BaseAdapter {
	private String[] mKeywords;
	private LayoutInflater mLayoutInflater;
	/**
	 * Held for the adapter's lifetime, and every row's click handler writes into this one field.
	 */
	private AutoCompleteTextView mSearchInput;

	public SearchRecordAdapter(Context mContext, String[] keywords,
			AutoCompleteTextView searchInput) {
		super();
		this.mKeywords = keywords;
		this.mSearchInput = searchInput;
		this.mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mKeywords.length;
	}

	@Override
	public Object getItem(int position) {
		return mKeywords[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_search_record, null);
			listItemView = new ListItemView();
			listItemView.tvKeyword = (TextView) convertView.findViewById(R.id.tv);
			listItemView.imageFill = (ImageView) convertView.findViewById(R.id.image_right);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		final String keyword = mKeywords[position];
		listItemView.tvKeyword.setText(keyword);
		// A new listener is attached on every call, because a recycled row must fill in its
		// current keyword, not the one it was first built for. The final local lets the listener
		// capture it.
		listItemView.imageFill.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 填入搜索框，光标放到最后，可以接着修改
				mSearchInput.setText(keyword);
				mSearchInput.setSelection(keyword.length());
			}
		});
		return convertView;
	}

	public class ListItemView {
		TextView tvKeyword;
		ImageView imageFill;
	}
}
