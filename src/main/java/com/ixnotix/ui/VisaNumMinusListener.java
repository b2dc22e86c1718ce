package com.ixnotix.ui;

import android.view.View;
import android.widget.TextView;

import com.ixnotix.beans.PackageProduct;

/**
 * One person less on a visa add-on (at least 1); the row's count and total (count × price) and
 * the order total follow.
 */
class VisaNumMinusListener implements View.OnClickListener {
	private OrderConfirmActivity activity;
	private PackageProduct item;
	private TextView modifyView;
	private TextView infoView;
	private TextView totalView;

	VisaNumMinusListener(OrderConfirmActivity activity, PackageProduct item, TextView modifyView,
			TextView infoView, TextView totalView) {
		this.activity = activity;
		this.item = item;
		this.modifyView = modifyView;
		this.infoView = infoView;
		this.totalView = totalView;
	}

	@Override
	public void onClick(View v) {
		if (item.getCount() > 1) {
			item.setCount(item.getCount() - 1);
		}
		modifyView.setText("人数:" + item.getCount());
		infoView.setText("人数:" + item.getCount() + "人");
		activity.showVisaPrice(item, totalView);
		activity.updateTotal(activity.itineraryItems, activity.otherItems, false);
	}
}
