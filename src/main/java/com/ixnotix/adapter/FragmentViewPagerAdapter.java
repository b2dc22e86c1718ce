/*
 * The key object of each page is the fragment's root view, which isViewFromObject matches by
 * identity, so the key must stay the view the fragment returned. As page listener, the adapter
 * forwards only selections, through the optional OnExtraPageChangeListener, and ignores scrolling
 * callbacks.
 */
package com.ixnotix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * ViewPager里放Fragment：Fragment只添加一次并一直保留，翻页时只移走/放回它们的View，
 * 所以离开的页面不会重新加载。适配器在构造时把自己设给ViewPager。
 */
public class FragmentViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	private ArrayList<Fragment> fragments;
	private FragmentManager fragmentManager;
	private OnExtraPageChangeListener onExtraPageChangeListener;

	public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager,
			ArrayList<Fragment> fragments) {
		super();
		this.fragmentManager = fragmentManager;
		this.fragments = fragments;
		viewPager.setAdapter(this);
		// This replaces any listener set on the pager before, so a screen that wants page changes
		// must register through setOnExtraPageChangeListener instead.
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The fragment stays added; only its view leaves the pager.
		container.removeView(fragments.get(position).getView());
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = fragments.get(position);
		if (!fragment.isAdded()) {
			// Added without a container, so the fragment creates its view and the pager holds it.
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(fragment, fragment.getClass().getSimpleName());
			ft.commit();
			// Runs the add now, so that fragment.getView below already returns the created view
			// instead of waiting for the queued transaction.
			fragmentManager.executePendingTransactions();
		}
		View view = fragment.getView();
		// A view that still has a parent is already in the container, and adding it again would
		// throw.
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener) {
		this.onExtraPageChangeListener = onExtraPageChangeListener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Null until set, so selections made before then are dropped.
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * 页面切换时的额外回调
	 */
	public interface OnExtraPageChangeListener {
		void onExtraPageSelected(int position);
	}
}
