package com.ixnotix.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.ixnotix.beans.PackageProduct;

/**
 * Ticks or clears an add-on row: the item's selected flag ("1"/"0") follows the tick box, and the
 * total is worked out again (only ticked add-ons count). An applied coupon stays applied.
 */
class CheckboxClickListener implements View.OnClickListener {
	private OrderConfirmActivity activity;
	private RelativeLayout checkbox;
	private PackageProduct item;

	CheckboxClickListener(OrderConfirmActivity activity, RelativeLayout checkbox, PackageProduct item) {
		this.activity = activity;
		this.checkbox = checkbox;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (item.getSelected().equals("1")) {
			item.setSelected("0");
			checkbox.setSelected(false);
		} else {
			item.setSelected("1");
			checkbox.setSelected(true);
		}
		activity.updateTotal(activity.itineraryItems, activity.otherItems, false);
	}
}
