package com.ixnotix.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll position to a listener on every scroll.
 */
public class MyScrollViewGetY extends ScrollView {
	private OnScrollChangedListener onScrollChangedListener;

	public MyScrollViewGetY(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollChangedListener onScrollChangedListener) {
		this.onScrollChangedListener = onScrollChangedListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedListener != null) {
			onScrollChangedListener.onScrollChanged(t);
		}
	}

	public interface OnScrollChangedListener {
		/** scrollY: pixels scrolled from the top. */
		void onScrollChanged(int scrollY);
	}
}
