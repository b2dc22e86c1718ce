package com.ixnotix.ui;

import android.view.View;
import android.widget.TextView;

import com.ixnotix.beans.PackageProduct;

/**
 * One rental day more on a WiFi add-on; the row's days and total (count × days × price) and the
 * order total follow.
 */
class WifiDaysPlusListener implements View.OnClickListener {
	private OrderConfirmActivity activity;
	private PackageProduct item;
	private TextView modifyView;
	private TextView infoView;
	private TextView totalView;

	WifiDaysPlusListener(OrderConfirmActivity activity, PackageProduct item, TextView modifyView,
			TextView infoView, TextView totalView) {
		this.activity = activity;
		this.item = item;
		this.modifyView = modifyView;
		this.infoView = infoView;
		this.totalView = totalView;
	}

	@Override
	public void onClick(View v) {
		item.setDayCount(item.getDayCount() + 1);
		modifyView.setText("天数:" + item.getDayCount());
		infoView.setText("天数:" + item.getDayCount());
		activity.showWifiPrice(item, totalView);
		activity.updateTotal(activity.itineraryItems, activity.otherItems, false);
	}
}
