/*
 * Pages a fixed list of FrameLayout views. instantiateItem adds the view at a position to the
 * pager and returns it as the key, destroyItem removes it again, and isViewFromObject matches keys
 * by identity.
 */
package com.ixnotix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 我的订阅目的地的ViewPager：每个订阅目的地一页
 */
public class MyViewPagerAdapterCirculationSubDest extends PagerAdapter {
	private List<FrameLayout> viewList;

	public MyViewPagerAdapterCirculationSubDest(List<FrameLayout> viewList, Context context) {
		super();
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		// The real count, not Integer.MAX_VALUE: DestinationFragment's page listener reads
		// listSub.get(position), so every position must be an index of the list.
		return this.viewList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(viewList.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// The same FrameLayout is reused each time its page returns, so it must have no other
		// parent when the pager adds it.
		FrameLayout v = viewList.get(position);
		((ViewPager) container).addView(v);
		return v;
	}
}
