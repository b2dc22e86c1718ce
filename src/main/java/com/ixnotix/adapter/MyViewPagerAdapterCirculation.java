package com.ixnotix.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyViewPagerAdapterCirculation<T> extends PagerAdapter {
	private List<T> viewList;

	public MyViewPagerAdapterCirculation(List<T> viewList) {
		super();
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		// Only an empty list or a single view gets a real count. Any other size reports
		// Integer.MAX_VALUE pages, so the pager can keep scrolling and wraps through the list.
		if (this.viewList.size() <= 1) {
			return this.viewList.size();
		} else {
			return Integer.MAX_VALUE;
		}
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the view itself, so plain identity is enough.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// The same modulo as instantiateItem, so the view removed is the one added: with 3 views,
		// page 7 maps to index 1.
		T v = viewList.get(position % viewList.size());
		((ViewPager) container).removeView((View) v);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		T v = viewList.get(position % viewList.size());
		View view = (View) v;
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		((ViewPager) container).addView(view);
		return v;
	}
}
