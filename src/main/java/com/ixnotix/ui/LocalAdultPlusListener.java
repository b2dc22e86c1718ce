/*
 * Adds one adult to an add-on, with no upper limit, then refreshes that row's adult label, the
 * adult info line and the row total, and finally the order total.
 */
package com.ixnotix.ui;

import android.view.View;
import android.widget.TextView;

import com.ixnotix.beans.PackageProduct;

/**
 * One adult more on a local-tour add-on; the row's counts and total and the order total follow.
 */
class LocalAdultPlusListener implements View.OnClickListener {
	/**
	 * The three views belong to the row of item and are fixed at construction, so each click
	 * updates only that row.
	 */
	private OrderConfirmActivity activity;
	private PackageProduct item;
	private TextView modifyView;
	private TextView infoView;
	private TextView totalView;

	LocalAdultPlusListener(OrderConfirmActivity activity, PackageProduct item, TextView modifyView,
			TextView infoView, TextView totalView) {
		this.activity = activity;
		this.item = item;
		this.modifyView = modifyView;
		this.infoView = infoView;
		this.totalView = totalView;
	}

	@Override
	public void onClick(View v) {
		item.setAdultNum(item.getAdultNum() + 1);
		modifyView.setText("成人:" + item.getAdultNum());
		// The same check as in the minus listener. After adding one to a count of 0 or more it is
		// true, so the info line is shown.
		if (item.getAdultNum() > 0) {
			infoView.setText("成人数:" + item.getAdultNum() + "人");
			infoView.setVisibility(View.VISIBLE);
		} else {
			infoView.setVisibility(View.GONE);
		}
		// The row total is updated before the order total, which is recomputed over both the
		// itinerary and the other items.
		activity.showTotalPrice(item, totalView);
		activity.updateTotal(activity.itineraryItems, activity.otherItems, false);
	}
}
