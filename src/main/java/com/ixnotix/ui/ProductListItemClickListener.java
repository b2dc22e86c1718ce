package com.ixnotix.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens a product of a destination's list on its detail screen; the loading footer below the
 * products opens nothing.
 */
class ProductListItemClickListener extends ProductItemClickListener {
	private DestinationProductActivity activity;

	ProductListItemClickListener(DestinationProductActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < activity.productList.size()) {
			super.onItemClick(parent, view, position, id);
		}
	}
}
