/*
 * Filterable adapter for a suggestion list. It keeps the full data set unchanged, and each filter
 * pass builds a new list of at most maxMatch distinct items whose toString contains the typed
 * text, ignoring case and surrounding spaces. publishResults swaps that list in as the shown data,
 * and getView writes each item's toString into a recycled TextView. Until the first filter pass
 * the shown list is empty.
 */
package com.ixnotix.pinyin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 搜索框的联想词：从全部目的地名称里找出包含输入文字的，最多maxMatch个。
 * 条目布局的根View是一个TextView。
 */
public class SearchAdapter<T> extends BaseAdapter implements Filterable {

	private List<T> mOriginalValues; // 全部数据
	private List<T> mObjects; // 当前显示的数据
	private int mResource;
	private int maxMatch;
	private LayoutInflater mInflater;
	private SearchFilter mFilter;

	public SearchAdapter(Context context, int textViewResourceId, T[] objects, int maxMatch) {
		// Arrays.asList wraps the array without copying it, so the adapter reads the caller's
		// array directly.
		this(context, textViewResourceId, Arrays.asList(objects), maxMatch);
	}

	public SearchAdapter(Context context, int textViewResourceId, List<T> objects, int maxMatch) {
		this.mInflater = LayoutInflater.from(context);
		this.mResource = textViewResourceId;
		this.mOriginalValues = objects;
		this.mObjects = new ArrayList<T>();
		this.maxMatch = maxMatch;
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public T getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions in the current filtered list, so they change after each filter pass.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text;
		if (convertView == null) {
			text = (TextView) mInflater.inflate(mResource, parent, false);
		} else {
			text = (TextView) convertView;
		}
		text.setText(getItem(position).toString());
		return text;
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new SearchFilter();
		}
		return mFilter;
	}

	private class SearchFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			List<T> newValues = new ArrayList<T>();
			// A null or blank prefix becomes the empty key, which every name contains, so the
			// first maxMatch distinct items are shown.
			String key = prefix == null ? "" : prefix.toString().trim().toLowerCase(Locale.getDefault());
			// Scanning stops as soon as maxMatch items are found. Example: maxMatch 3 with matches
			// at indexes 0, 4, 7 and 9 returns only the first three.
			for (int i = 0; i < mOriginalValues.size() && newValues.size() < maxMatch; i++) {
				T value = mOriginalValues.get(i);
				// 去掉重复的名称（数据里有重复的目的地）
				if (value.toString().toLowerCase(Locale.getDefault()).contains(key)
						&& !newValues.contains(value)) {
					newValues.add(value);
				}
			}
			FilterResults results = new FilterResults();
			results.values = newValues;
			results.count = newValues.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Replaces the shown list outright with the new one; an empty result invalidates the
			// data set instead of reporting a change.
			mObjects = (List<T>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
