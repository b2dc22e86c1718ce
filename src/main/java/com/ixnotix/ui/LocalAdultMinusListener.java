package com.ixnotix.ui;

import android.view.View;
import android.widget.TextView;

import com.ixnotix.beans.PackageProduct;

/**
 * One adult less on a local-tour add-on (not below 0, and at least one person stays); the row's
 * counts and total and the order total follow.
 */
class LocalAdultMinusListener implements View.OnClickListener {
	private OrderConfirmActivity activity;
	private PackageProduct item;
	private TextView modifyView;
	private TextView infoView;
	private TextView totalView;

	LocalAdultMinusListener(OrderConfirmActivity activity, PackageProduct item, TextView modifyView,
			TextView infoView, TextView totalView) {
		this.activity = activity;
		this.item = item;
		this.modifyView = modifyView;
		this.infoView = infoView;
		this.totalView = totalView;
	}

	@Override
	public void onClick(View v) {
		if (item.getAdultNum() > 0 && item.getAdultNum() + item.getKidNum() > 1) {
			item.setAdultNum(item.getAdultNum() - 1);
		}
		modifyView.setText("成人:" + item.getAdultNum());
		if (item.getAdultNum() > 0) {
			infoView.setText("成人数:" + item.getAdultNum() + "人");
			infoView.setVisibility(View.VISIBLE);
		} else {
			infoView.setVisibility(View.GONE);
		}
		activity.showTotalPrice(item, totalView);
		activity.updateTotal(activity.itineraryItems, activity.otherItems, false);
	}
}
