package com.ixnotix.ui;

/**
 * Opens a product of the destination's paged grid (a TodayThrowOrderAdapter) on its detail screen.
 */
class ProductGridItemClickListener extends ProductItemClickListener {

	ProductGridItemClickListener(DestinationDetailActivity activity) {
		super(activity);
	}
}
