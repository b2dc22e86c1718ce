package com.ixnotix.ui;

import android.view.View;
import android.widget.TextView;

import com.ixnotix.beans.PackageProduct;

/**
 * One device less on a WiFi add-on (at least 1); the row's count and total (count × days ×
 * price) and the order total follow.
 */
class WifiCountMinusListener implements View.OnClickListener {
	private OrderConfirmActivity activity;
	private PackageProduct item;
	private TextView modifyView;
	private TextView infoView;
	private TextView totalView;

	WifiCountMinusListener(OrderConfirmActivity activity, PackageProduct item, TextView modifyView,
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
		modifyView.setText("个数:" + item.getCount());
		infoView.setText("个数:" + item.getCount() + "个");
		activity.showWifiPrice(item, totalView);
		activity.updateTotal(activity.itineraryItems, activity.otherItems, false);
	}
}
