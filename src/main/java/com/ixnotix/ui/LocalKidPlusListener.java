/*
 * Adds one kid to an add-on, with no upper limit, then refreshes that row's kid label, the kid
 * info line and the row total, and finally the order total.
 */
package com.ixnotix.ui;

import android.view.View;
import android.widget.TextView;

import com.ixnotix.beans.PackageProduct;

/**
 * One kid more on a local-tour add-on; the row's counts and total and the order total follow.
 */
class LocalKidPlusListener implements View.OnClickListener {
	/**
	 * The views belong to item's row and are captured at construction, so a click changes only
	 * that row.
	 */
	private OrderConfirmActivity activity;
	private PackageProduct item;
	private TextView modifyView;
	private TextView infoView;
	private TextView totalView;

	LocalKidPlusListener(OrderConfirmActivity activity, PackageProduct item, TextView modifyView,
			TextView infoView, TextView totalView) {
		this.activity = activity;
		this.item = item;
		this.modifyView = modifyView;
		this.infoView = infoView;
		this.totalView = totalView;
	}

	@Override
	public void onClick(View v) {
		item.setKidNum(item.getKidNum() + 1);
		modifyView.setText("儿童:" + item.getKidNum());
		// Mirrors the minus listener's check. Once a count of 0 or more has been increased it is
		// positive and the line shows.
		if (item.getKidNum() > 0) {
			infoView.setText("儿童数:" + item.getKidNum() + "人");
			infoView.setVisibility(View.VISIBLE);
		} else {
			infoView.setVisibility(View.GONE);
		}
		// The row total goes first, then the order total over the itinerary and other item lists.
		activity.showTotalPrice(item, totalView);
		activity.updateTotal(activity.itineraryItems, activity.otherItems, false);
	}
}
