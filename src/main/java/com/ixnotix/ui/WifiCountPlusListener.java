package com.ixnotix.ui;

import android.view.View;
import android.widget.TextView;

import com.ixnotix.beans.PackageProduct;

/**
 * One device more on a WiFi add-on; the row's count and total (count × days × price) and the
 * order total follow.
 */
class WifiCountPlusListener implements View.OnClickListener {
	private OrderConfirmActivity activity;
	private PackageProduct item;
	private TextView modifyView;
	private TextView infoView;
	private TextView totalView;

	WifiCountPlusListener(OrderConfirmActivity activity, PackageProduct item, TextView modifyView,
			TextView infoView, TextView totalView) {
		this.activity = activity;
		this.item = item;
		this.modifyView = modifyView;
		this.infoView = infoView;
		this.totalView = totalView;
	}

	@Override
	public void onClick(View v) {
		item.setCount(item.getCount() + 1);
		modifyView.setText("个数:" + item.getCount());
		infoView.setText("个数:" + item.getCount() + "个");
		activity.showWifiPrice(item, totalView);
		activity.updateTotal(activity.itineraryItems, activity.otherItems, false);
	}
}
