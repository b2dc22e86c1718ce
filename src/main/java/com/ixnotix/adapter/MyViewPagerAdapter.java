/*
 * Shows a ready-made list of views in a ViewPager. A page's view is added when the pager asks for
 * it and removed when the page leaves, and the view itself is the page key.
 */
package com.ixnotix.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class MyViewPagerAdapter<T> extends PagerAdapter {
	private List<T> viewList;

	public MyViewPagerAdapter(List<T> viewList) {
		super();
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		// One page per view, no wrapping: page i is viewList.get(i).
		return this.viewList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) viewList.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// T must be a View subtype at runtime, or the cast on the next line fails.
		T v = viewList.get(position);
		((ViewPager) container).addView((View) v);
		return v;
	}
}
